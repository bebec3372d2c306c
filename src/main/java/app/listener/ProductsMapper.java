/*
 * RxJava mapping step for SplashActivity. It ignores the incoming ResultPair beyond a null check
 * and returns one Observable that merges the "subs" and "inapp" product detail queries from the
 * activity's BillingHelper.
 */
package app.listener;

import app.billing.BillingHelper;
import app.billing.ResultPair;
import com.taltarix.sliderget.view.activity.SplashActivity;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ProductsMapper<T, R> implements Function {
    public final SplashActivity activity;

    public ProductsMapper(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        Intrinsics.checkNotNullParameter((ResultPair) obj, "it");
        SplashActivity splashActivity = this.activity;
        BillingHelper billingHelper = splashActivity.billingClient;
        // The result stays null when billingClient is null or the subs query returns null.
        Observable observableSource = null;
        if (billingHelper != null) {
            // Product ids are read from subscriptionProductIds and lifetimeProductIds as they
            // stand when apply runs.
            Observable querySkuDetails = billingHelper.querySkuDetails("subs", splashActivity.subscriptionProductIds);
            if (querySkuDetails != null) {
                SplashActivity splashActivity2 = this.activity;
                BillingHelper billingHelper2 = splashActivity2.billingClient;
                if (billingHelper2 != null) {
                    observableSource = billingHelper2.querySkuDetails("inapp", splashActivity2.lifetimeProductIds);
                }
                // The subs query comes first in mergeWith, and the inapp query is merged in after
                // it.
                observableSource = querySkuDetails.mergeWith(observableSource);
            }
        }
        return observableSource;
    }
}
