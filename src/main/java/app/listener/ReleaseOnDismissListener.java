/*
 * Ties an ExoPlayer's life to a dialog: when the dialog is dismissed the player is released, and a
 * null player is ignored.
 */
package app.listener;

import android.content.DialogInterface;

import com.google.android.exoplayer2.ExoPlayer;

public final class ReleaseOnDismissListener implements DialogInterface.OnDismissListener {
    public final /* synthetic */ ExoPlayer $it;

    public ReleaseOnDismissListener(ExoPlayer player) {
        this.$it = player;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        ExoPlayer it = this.$it;
        if (it != null) {
            // A released player can't be prepared or played again, so showing video anew needs a
            // new player.
            it.release();
        }
    }
}
