/*
 * Forwards each PurchaseResult emitted by the purchase flow to the activity as its
 * PurchaseListener. It logs the result first and dismisses the progress dialog last.
 */
package app.billing;

import android.util.Log;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.functions.Consumer;

public final class PurchaseSuccessConsumer<T> implements Consumer {
    public final KProgressHUD val$progressDialog;
    public final PurchaseActivity2 val$activity;

    public PurchaseSuccessConsumer(KProgressHUD progressDialog, PurchaseActivity2 activity, String skuType, ProductSku productSku) {
        val$progressDialog = progressDialog;
        val$activity = activity;
    }

    @Override
    public void accept(Object o) {
        // Emissions are either the code-7 result from PurchaseMapper or whatever
        // launchPurchaseFlow emits; each is passed on unchanged.
        PurchaseResult it = (PurchaseResult) o;
        Log.d("purchaseItem", "onNext: " + it);
        PurchaseListener listener = this.val$activity;

        // The listener is told before progressDialog.dismiss() runs.
        listener.onPurchaseResult(it);
        this.val$progressDialog.dismiss();
    }
}
