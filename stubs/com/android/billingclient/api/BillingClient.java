// Stand-in for Play Billing's BillingClient: the calls the project makes on a client. BillingClientImpl is the
// stand-in client behind it.
package com.android.billingclient.api;

public abstract class BillingClient {
    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);
}
