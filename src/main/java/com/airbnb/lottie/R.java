package com.airbnb.lottie;

/**
 * lottie's R: only its styleable, which LottieAnimationView reads (aapt makes no R for lottie's package).
 */
public final class R {
    private R() {
    }

/**
 * Holds static styleable attribute ID arrays and no instance state.
 */
public static final class styleable {
    // Attribute resource IDs of a styleable
    public static final int[] a = new int[]{2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208};

    // What lottie's LottieAnimationView reads: the ids aapt gave lottie's attributes in this build. Debian's
    // aapt v1 gives attributes type 0x01 only ("First type is not attr!"), so the 0x7f04 ids above cannot be
    // pinned; lottie reads these instead, and no layout sets a lottie attribute.
    public static final int[] LottieAnimationView = com.taltarix.premoment.R.styleable.LottieAnimationView;
    public static final int LottieAnimationView_lottie_autoPlay = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_autoPlay;
    public static final int LottieAnimationView_lottie_colorFilter = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_colorFilter;
    public static final int LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove;
    public static final int LottieAnimationView_lottie_fileName = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_fileName;
    public static final int LottieAnimationView_lottie_imageAssetsFolder = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_imageAssetsFolder;
    public static final int LottieAnimationView_lottie_loop = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_loop;
    public static final int LottieAnimationView_lottie_progress = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_progress;
    public static final int LottieAnimationView_lottie_rawRes = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_rawRes;
    public static final int LottieAnimationView_lottie_renderMode = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_renderMode;
    public static final int LottieAnimationView_lottie_repeatCount = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_repeatCount;
    public static final int LottieAnimationView_lottie_repeatMode = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_repeatMode;
    public static final int LottieAnimationView_lottie_scale = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_scale;
    public static final int LottieAnimationView_lottie_speed = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_speed;
    public static final int LottieAnimationView_lottie_url = com.taltarix.premoment.R.styleable.LottieAnimationView_lottie_url;
}
}
