/*
 * Handles a purchase query result on the splash screen. When the response code is 0
 * (BillingResponseCode.OK), it collects the SKU of each purchase and stores VIP as true if any SKU
 * is in the activity's lifetime or subscription product IDs, false otherwise. A null or non-zero
 * code leaves the stored flag unchanged.
 */
package app.listener;

import com.android.billingclient.api.Purchase;
import com.taltarix.sliderget.view.activity.SplashActivity;

import app.billing.ResultPair;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import io.reactivex.functions.Consumer;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class PurchaseQueryConsumer<T> implements Consumer {
    public final SplashActivity activity;

    public PurchaseQueryConsumer(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void accept(Object o) {
        ResultPair resultPair = (ResultPair) o;
        AppPrefs.isVip2(SharedPrefs.INSTANCE);
        Integer responseCode = resultPair.responseCode;
        if (responseCode != null && responseCode.intValue() == 0) {
            // data is cast to Purchase.PurchasesResult, so it must hold that type when the code is
            // 0.
            Iterable iterable = ((Purchase.PurchasesResult) resultPair.data).getPurchasesList();
            boolean isVip = false;
            ArrayList arrayList;
            if (iterable != null) {
                arrayList = new ArrayList();
                for (Purchase purchase : (Iterable<Purchase>) iterable) {
                    String[] strArr = new String[1];
                    strArr[0] = purchase.getSku();
                    CollectionsKt.addAll(arrayList, ArraysKt.asList(strArr));
                }
            } else {
                // A null purchase list leaves isVip false, which is then stored.
                arrayList = null;
            }
            if (arrayList != null) {
                // Any known lifetime or subscription product makes the user VIP
                for (String next : (ArrayList<String>) arrayList) {
                    // Example: SKUs [a, b] with only b among the subscription IDs give true, and
                    // one match is enough.
                    if (this.activity.lifetimeProductIds.contains(next) || this.activity.subscriptionProductIds.contains(next)) {
                        isVip = true;
                    }
                }
            }
            // The flag is overwritten, so with no matching purchase a previously stored VIP
            // becomes false.
            AppPrefs.setVip(SharedPrefs.INSTANCE, isVip);
        }
    }
}
