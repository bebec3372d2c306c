/*
 * Click handler that closes the dialog and also disposes the linked Rx subscription, so one press
 * hides the dialog and stops its work.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import io.reactivex.disposables.Disposable;

public final class DismissDisposeClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Disposable disposable;

    public DismissDisposeClickListener(Dialog dialog, Disposable disposable) {
        this.dialog = dialog;
        this.disposable = disposable;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        Disposable current = this.disposable;
        // A null disposable only closes the dialog, and an already disposed one is left alone.
        if (current != null && !current.isDisposed()) {
            current.dispose();
        }
    }
}
