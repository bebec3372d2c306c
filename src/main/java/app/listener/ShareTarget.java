package app.listener;

/**
 * Fixed set of share destinations, with More as the final entry.
 */
public enum ShareTarget {
    WhatsApp,
    FB,
    INS,
    YOUTUBE,
    SnapChant,
    TikTok,
    Messenger,
    More
}
