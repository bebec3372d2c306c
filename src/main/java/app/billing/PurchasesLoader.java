package app.billing;

import com.android.billingclient.api.Purchase;

/**
 * Loads owned purchases after a connection attempt.
 */
public final class PurchasesLoader implements l0.a.t.c {
    public final BillingHelper billingHelper;

    public PurchasesLoader(BillingHelper billingHelper) {
        this.billingHelper = billingHelper;
    }

    @Override
    public Object apply(Object value) {
        ResultPair connectionSuccess = (ResultPair) value;
        a0.y.c.j.f(connectionSuccess, "connectionSuccess");
        l0.a.i next;
        if ((Boolean) connectionSuccess.success) {
            next = l0.a.i.e(new PurchaseQuery<>(this));
        } else {
            // A failed connection drops the pending purchase and emits an empty purchases result
            // with the connection's code.
            this.billingHelper.pendingSku = null;
            ResultPair failure = new ResultPair<>(Boolean.FALSE, new Purchase.a(null, null), connectionSuccess.responseCode);
            next = new l0.a.u.e.d.a<>(failure).b();
        }

        return next;
    }
}
