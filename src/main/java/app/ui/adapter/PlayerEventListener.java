package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import com.airbnb.lottie.LottieAnimationView;
import com.taltarix.premoment.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Player listener for one row. Only the state change is handled; the other callbacks keep their
 * defaults.
 */
public  final class PlayerEventListener implements Player.Listener {
    public PlayerEventListener(View view, Ref.ObjectRef playerRef) {
        this.view = view;
        this.playerRef = playerRef;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // Only state 3 hides the loading animation. Visibility 8 is View.GONE, which also frees
        // its space.
        if (state == 3) {
            LottieAnimationView loadingView = (LottieAnimationView)this.view.findViewById(R.id.lottie_loading);
            Intrinsics.checkNotNullExpressionValue(loadingView, "lottie_loading");
            loadingView.setVisibility(8);
        }

        // playerRef.element must hold an ExoPlayer when this fires, or the cast fails. The play
        // icon is only hidden here, never shown again.
        if (((ExoPlayer)this.playerRef.element).isPlaying()) {
            ImageView playIcon = (ImageView)this.view.findViewById(R.id.iv_play);
            Intrinsics.checkNotNullExpressionValue(playIcon, "iv_play");
            playIcon.setVisibility(4);
        }

    }

    public final View view;
    public final Ref.ObjectRef playerRef;
}
