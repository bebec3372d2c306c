package app.listener;

import android.content.DialogInterface;

/**
 * Releases the player when the dialog closes. A null player is allowed and skipped.
 */
public final class ReleasePlayerOnDismiss implements DialogInterface.OnDismissListener {
    public final b0.j.b.c.x0 player;

    public ReleasePlayerOnDismiss(b0.j.b.c.x0 player) {
        this.player = player;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        b0.j.b.c.x0 player = this.player;
        if (player != null) {
            player.release();
        }
    }
}
