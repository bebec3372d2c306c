// Stand-in for Play Billing's BillingFlowParams: the product to buy and the flow's options.
package com.android.billingclient.api;

public final class BillingFlowParams {
    public SkuDetails skuDetails;
    public String oldSku;
    public String accountId;
    public boolean vrPurchaseFlow;
    public int replaceSkusProrationMode;
    public String developerId;
}
