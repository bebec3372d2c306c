/*
 * Releases the given player when the dialog it is attached to is dismissed; a null player is
 * allowed and simply skipped. After release the player cannot be used again.
 */
package app.listener;

import android.content.DialogInterface;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class PlayerReleaseOnDismissListener implements DialogInterface.OnDismissListener {
    public final SimpleExoPlayer player;

    public PlayerReleaseOnDismissListener(SimpleExoPlayer simpleExoPlayer) {
        this.player = simpleExoPlayer;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
    }
}
