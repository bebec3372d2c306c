/*
 * flatMap step of querySkuDetails that holds the helper, SKU list and item type for the query. A
 * successful connection pair becomes an Observable running SkuDetailsQuery with this mapper; a
 * failed one becomes one pair of false, an empty list and the connection's code, leaving
 * pendingSku untouched.
 */
package app.billing;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SkuDetailsMapper<T, R> implements Function {
    public SkuDetailsMapper(BillingHelper billingHelper, List skuList, String itemType) {
        this.billingHelper = billingHelper;
        this.skuList = skuList;
        this.itemType = itemType;
    }

    @Override
    public Object apply(Object value) {
        ResultPair result = (ResultPair) value;
        Intrinsics.checkNotNullParameter(result, "result");
        Observable next;
        if ((Boolean) result.success) {
            next = Observable.create(new SkuDetailsQuery<>(this));
        } else {
            ResultPair failure = new ResultPair<>(Boolean.FALSE, new ArrayList(), result.responseCode);
            next = Single.just(failure).toObservable();
        }

        return next;
    }

    public final BillingHelper billingHelper;
    public final List skuList;
    public final String itemType;
}
