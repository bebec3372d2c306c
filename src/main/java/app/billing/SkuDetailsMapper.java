package app.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the details query for skuList and itemType only after a successful connection.
 */
public final class SkuDetailsMapper<T, R> implements l0.a.t.c {
    public SkuDetailsMapper(BillingHelper billingHelper, List skuList, String itemType) {
        this.billingHelper = billingHelper;
        this.skuList = skuList;
        this.itemType = itemType;
    }

    @Override
    public Object apply(Object value) {
        ResultPair result = (ResultPair) value;
        a0.y.c.j.f(result, "result");
        l0.a.i next;
        if ((Boolean) result.success) {
            next = l0.a.i.e(new SkuDetailsQuery<>(this));
        } else {
            // On connection failure, success is false and the response code is passed on with an
            // empty list.
            ResultPair failure = new ResultPair<>(Boolean.FALSE, new ArrayList(), result.responseCode);
            next = new l0.a.u.e.d.a<>(failure).b();
        }

        return next;
    }

    public final BillingHelper billingHelper;
    public final List skuList;
    public final String itemType;
}
