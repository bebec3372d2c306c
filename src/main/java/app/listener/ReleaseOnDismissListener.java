package app.listener;

import android.content.DialogInterface;

/**
 * Releases $it when the dialog is dismissed. A null $it is allowed and ignored.
 */
public final class ReleaseOnDismissListener implements DialogInterface.OnDismissListener {
    public final /* synthetic */ b0.j.b.c.x0 $it;

    public ReleaseOnDismissListener(b0.j.b.c.x0 player) {
        this.$it = player;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        b0.j.b.c.x0 it = this.$it;
        if (it != null) {
            it.release();
        }
    }
}
