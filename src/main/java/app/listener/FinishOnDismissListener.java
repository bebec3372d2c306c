/*
 * Finishes FirstPurchaseActivity whenever the dialog it is attached to is dismissed, so closing
 * the dialog also closes the screen.
 */
package app.listener;

import android.content.DialogInterface;

import com.taltarix.sliderget.view.activity.FirstPurchaseActivity;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final FirstPurchaseActivity activity;

    public FinishOnDismissListener(FirstPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
