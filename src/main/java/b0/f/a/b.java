package b0.f.a;

import com.bumptech.glide.TransitionOptions;

/**
 * Passes its own type as TransitionOptions' first argument and adds no members.
 */
public final class b<TranscodeType> extends TransitionOptions<b<TranscodeType>, TranscodeType> {
}
