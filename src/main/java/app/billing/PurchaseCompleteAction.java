package app.billing;

import android.util.Log;

/**
 * Runs when the purchase flow completes: calls progressDialog.a() and logs.
 */
public final class PurchaseCompleteAction implements l0.a.t.a {
    public final b0.m.a.e val$progressDialog;

    public PurchaseCompleteAction(b0.m.a.e progressDialog) {
        val$progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        this.val$progressDialog.a();
        Log.d("purchaseItem", "onComplete:");
    }
}
