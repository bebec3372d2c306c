// Stand-in for Play Billing's buy-intent calls (plain, with extra params, replacing skus): each asks the client's
// billing service for a buy intent for one sku.
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BuyIntentCall implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final String sku;
    private final String type;

    public BuyIntentCall(BillingClientImpl client, int apiVersion, String sku, String type, Bundle extraParams) {
        this(client, sku, type);
    }

    public BuyIntentCall(BillingClientImpl client, BillingFlowParams params, String sku) {
        this(client, sku, "subs");
    }

    public BuyIntentCall(BillingClientImpl client, String sku, String type) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() throws Exception {
        return client.service.getBuyIntent(sku, type);
    }
}
