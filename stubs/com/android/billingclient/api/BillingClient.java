// Stand-in for Play Billing's BillingClient. No store is reachable: it connects (once), owns no purchases, knows
// each queried product only by id and type, and a purchase flow ends with BILLING_UNAVAILABLE. Results
// arrive on the main looper. Only test code may make it sell, by setting storeKey (reflection): it then
// signs each bought purchase (SHA1withRSA) with that key and keeps it in owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static PrivateKey storeKey;
    private static final List<Purchase> owned = new ArrayList<>();
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;
    private boolean closed;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == 0 ? "" : "stand-in: no store");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = !closed;
            stateListener.onBillingSetupFinished(result(closed ? -1 : 0));
        });
    }

    public void endConnection() {
        ready = false;
        closed = true;
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(ready ? 0 : -1);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(result(-1), null);
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Purchase p : owned) if (skuType.equals(typeOf(p))) list.add(p);
        }
        return new Purchase.PurchasesResult(result(0), list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.skus)
                list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.skuType).toString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        post(() -> detailsListener.onSkuDetailsResponse(result(ready ? 0 : -1), ready ? list : Collections.emptyList()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = storeKey == null || !ready ? null : sell(params.skuDetails);
        BillingResult r = result(purchase != null ? 0 : ready ? 3 : -1);
        post(() -> listener.onPurchasesUpdated(r, purchase == null ? null : Collections.singletonList(purchase)));
        return r;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        post(() -> ackListener.onAcknowledgePurchaseResponse(result(ready ? 0 : -1)));
    }

    private static String typeOf(Purchase purchase) {
        try {
            return new JSONObject(purchase.getOriginalJson()).optString("type");
        } catch (Exception e) {
            return "";
        }
    }

    private Purchase sell(SkuDetails details) {
        try {
            long now = System.currentTimeMillis();
            String json = new JSONObject().put("orderId", "GPA.standin-" + now).put("packageName", context.getPackageName())
                    .put("productId", details.getSku()).put("type", details.getType()).put("purchaseTime", now)
                    .put("purchaseState", 0).put("purchaseToken", "token-" + now).put("acknowledged", true).toString();
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(storeKey);
            signer.update(json.getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
            synchronized (owned) {
                owned.add(purchase);
            }
            return purchase;
        } catch (Exception e) {
            return null;
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
