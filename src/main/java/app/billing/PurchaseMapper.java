/*
 * Maps the owned-purchases query result to the Observable of PurchaseResult that
 * PurchaseActivity2.purchase subscribes to. If the requested product is already owned, it emits a
 * success with code 7 and launches no billing. Otherwise it calls launchPurchaseFlow on the
 * activity's billingManager. For subscriptions only, that call passes another owned product of
 * this app as the old sku. A failed query still launches the flow, with an empty old sku.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class PurchaseMapper<T, R> implements Function {
    public final String val$productId;
    public final PurchaseActivity2 val$activity;
    public final String val$skuType;
    public final ProductSku val$productSku;

    public PurchaseMapper(String productId, PurchaseActivity2 activity, String skuType, ProductSku productSku) {
        val$productId = productId;
        val$activity = activity;
        val$skuType = skuType;
        val$productSku = productSku;
    }

    @Override
    public Object apply(Object o) {
        ResultPair result = (ResultPair) o;
        if ((Boolean) result.success) {
            boolean purchased = false;
            // an owned product of ours other than the requested one, passed on as the old sku
            String newSku = "";
            String productId = this.val$productId;

            Iterable<Purchase> purchases = ((Purchase.PurchasesResult) result.data).getPurchasesList();
            for (Purchase purchase : purchases) {
                // Example: requested X and owned [Y, X], with Y in getProducts(), sets purchased
                // to true and newSku to Y, but the early return below then ignores newSku.
                if (Objects.equals(purchase.getSku(), productId)) purchased = true;
                if (!Objects.equals(purchase.getSku(), productId)) {
                    // The product id list is rebuilt for each owned purchase that is not the
                    // requested one; if several qualify, the last one in the purchase list wins.
                    Iterable<ProductSku> products = val$activity.getProducts();
                    Collection<String> productIdsList = new ArrayList<>();
                    for (ProductSku product : products) {
                        productIdsList.add(product.getProductId());
                    }

                    if (productIdsList.contains(purchase.getSku())) {
                        newSku = purchase.getSku();
                    }
                }
            }

            if (purchased) {
                return Observable.just(new PurchaseResult(true, null, 7));
            }

            // Only subscriptions forward newSku; inapp purchases always pass an empty old sku.
            if (val$skuType.equals("subs")) {
                BillingHelper billingHelper = val$activity.billingManager;
                if (billingHelper != null)
                    return billingHelper.launchPurchaseFlow(val$productSku, newSku, val$skuType, val$activity.source);
                return null;
            } else {
                BillingHelper billingHelper = val$activity.billingManager;
                if (billingHelper != null)
                    return billingHelper.launchPurchaseFlow(val$productSku, "", val$skuType, val$activity.source);
                return null;
            }

        } else {
            // When the query fails, the flow is launched anyway, without any ownership check.
            BillingHelper billingHelper = val$activity.billingManager;
            if (billingHelper != null)
                return billingHelper.launchPurchaseFlow(val$productSku, "", val$skuType, val$activity.source);
            return null;
        }
    }
}
