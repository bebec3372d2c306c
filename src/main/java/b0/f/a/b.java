package b0.f.a;

/**
 * Passes its own type as k's first argument and adds no members.
 */
public final class b<TranscodeType> extends k<b<TranscodeType>, TranscodeType> {
}
