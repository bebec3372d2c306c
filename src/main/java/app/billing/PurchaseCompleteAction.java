/*
 * Completion action used by PurchaseActivity2.purchase. It sends no result to the listener, so all
 * results arrive through the success and error consumers. After the success consumer has already
 * dismissed the dialog, dismiss runs again here.
 */
package app.billing;

import android.util.Log;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.functions.Action;

/**
 * Runs when the purchase flow completes: calls progressDialog.dismiss() and logs.
 */
public final class PurchaseCompleteAction implements Action {
    public final KProgressHUD val$progressDialog;

    public PurchaseCompleteAction(KProgressHUD progressDialog) {
        val$progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        this.val$progressDialog.dismiss();
        Log.d("purchaseItem", "onComplete:");
    }
}
