/*
 * Keeps template preview rows in the video list consistent with the adapter's mute flag. A row
 * attached to the window gets the matching speaker icon and, if its player is an ExoPlayer, volume
 * 0 or 1. A detached row has its playback paused but is not released here.
 */
package app.listener;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final TemplateShowActivity activity;

    public TemplateChildAttachListener(TemplateShowActivity templateShowActivity) {
        this.activity = templateShowActivity;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        float volume;
        Player player;
        Intrinsics.checkNotNullParameter(view, "view");
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_silence);
        TemplateShowActivity activity = this.activity;
        TemplateShowActivity.Companion companion = TemplateShowActivity.Companion;
        // The mute state lives in the adapter, so every row attached after a toggle picks up the
        // current value.
        if (activity.getAdapter().muted) {
            volume = 0.0f;
            // Rows without the icon view still get their volume set.
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ic_volume_muteted);
            }
        } else {
            volume = 1.0f;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ic_volume);
            }
        }
        PlayerView playerView = (PlayerView) view.findViewById(R.id.pv_guide);
        if (playerView != null) {
            player = playerView.getPlayer();
        } else {
            player = null;
        }
        // Volume can only be set on an ExoPlayer. Any other player keeps its current volume.
        if (!(player instanceof ExoPlayer)) {
            player = null;
        }
        ExoPlayer exoPlayer = (ExoPlayer) player;
        if (exoPlayer != null) {
            exoPlayer.setVolume(volume);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        PlayerView playerView = (PlayerView) view.findViewById(R.id.pv_guide);
        if (playerView != null) {
            Player player = playerView.getPlayer();
            if (player != null) {
                // Setting play-when-ready to false pauses playback and leaves the player in the
                // view.
                player.setPlayWhenReady(false);
            }
        }
    }
}
