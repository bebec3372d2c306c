/*
 * Second step of queryPurchases: a successful connection pair becomes an Observable running
 * PurchaseQuery with this loader. A failed pair becomes one pair of false, an empty
 * PurchasesResult and the connection's code.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class PurchasesLoader implements Function {
    public final BillingHelper billingHelper;

    public PurchasesLoader(BillingHelper billingHelper) {
        this.billingHelper = billingHelper;
    }

    @Override
    public Object apply(Object value) {
        ResultPair connectionSuccess = (ResultPair) value;
        Intrinsics.checkNotNullParameter(connectionSuccess, "connectionSuccess");
        Observable next;
        if ((Boolean) connectionSuccess.success) {
            next = Observable.create(new PurchaseQuery<>(this));
        } else {
            // Clearing pendingSku here also lets a blocked launchPurchaseFlow for that product run
            // again.
            this.billingHelper.pendingSku = null;
            ResultPair failure = new ResultPair<>(Boolean.FALSE, new Purchase.PurchasesResult(null, null), connectionSuccess.responseCode);
            next = Single.just(failure).toObservable();
        }

        return next;
    }
}
