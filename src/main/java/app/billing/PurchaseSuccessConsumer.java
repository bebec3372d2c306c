package app.billing;

import android.util.Log;

/**
 * Only the dialog and activity are kept; skuType and productSku are accepted but not stored.
 */
public final class PurchaseSuccessConsumer<T> implements l0.a.t.b {
    public final b0.m.a.e val$progressDialog;
    public final PurchaseActivity2 val$activity;

    public PurchaseSuccessConsumer(b0.m.a.e progressDialog, PurchaseActivity2 activity, String skuType, ProductSku productSku) {
        val$progressDialog = progressDialog;
        val$activity = activity;
    }

    @Override
    public void accept(Object o) {
        PurchaseResult it = (PurchaseResult) o;
        Log.d("purchaseItem", "onNext: " + it);
        PurchaseListener listener = this.val$activity;

        // The listener is told before progressDialog.a() runs.
        listener.onPurchaseResult(it);
        this.val$progressDialog.a();
    }
}
