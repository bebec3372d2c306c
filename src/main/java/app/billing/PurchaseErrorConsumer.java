/*
 * Turns every error from the purchase flow into a failed PurchaseResult for the activity, which is
 * the listener.
 */
package app.billing;

import android.util.Log;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.functions.Consumer;

public final class PurchaseErrorConsumer<T> implements Consumer {
    public final KProgressHUD val$progressDialog;
    public final PurchaseActivity2 val$activity;

    public PurchaseErrorConsumer(KProgressHUD progressDialog, PurchaseActivity2 activity, String skuType, ProductSku productSku) {
        val$progressDialog = progressDialog;
        val$activity = activity;
    }

    @Override
    public void accept(Object o) {
        // The value is cast to Throwable only for the log line; the result that is sent does not
        // depend on which error occurred.
        Throwable it = (Throwable) o;
        // Unlike the success path, progressDialog.dismiss() runs before the listener is told.
        this.val$progressDialog.dismiss();

        // Every error maps to the same result: failure, no data, code 5.
        PurchaseResult purchaseResult = new PurchaseResult(false, null, 5);
        PurchaseListener listener = this.val$activity;
        listener.onPurchaseResult(purchaseResult);
        Log.d("purchaseItem", "onError: " + it);
    }
}
