/*
 * Error consumer for the activity's background work that prints the stack trace and closes the
 * activity's progress dialog if one is set.
 */
package app.listener;

import android.app.Dialog;

import com.taltarix.sliderget.view.activity.FromVideoMusicActivity;

import io.reactivex.functions.Consumer;

public final class ErrorDismissConsumer<T> implements Consumer {
    public final FromVideoMusicActivity activity;

    public ErrorDismissConsumer(FromVideoMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object t) {
        Throwable e = (Throwable) t;
        e.printStackTrace();
        // The dialog field is read when the error arrives, so a dialog created after this consumer
        // was built is still closed.
        Dialog dialog = this.activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
