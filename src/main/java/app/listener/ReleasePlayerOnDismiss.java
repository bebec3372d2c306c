/*
 * Dismiss listener that releases the ExoPlayer given at construction when its dialog closes. A
 * null player is skipped.
 */
package app.listener;

import android.content.DialogInterface;

import com.google.android.exoplayer2.ExoPlayer;

public final class ReleasePlayerOnDismiss implements DialogInterface.OnDismissListener {
    public final ExoPlayer player;

    public ReleasePlayerOnDismiss(ExoPlayer player) {
        this.player = player;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        ExoPlayer player = this.player;
        if (player != null) {
            // After release, the player cannot be used for playback again.
            player.release();
        }
    }
}
