// Stand-in for the Play Store's in-app billing service. It sells nothing: a buy intent answers BILLING_UNAVAILABLE
// and no purchases are owned. Only test code may make it sell, by setting storeKey (reflection): a buy then signs
// the purchase JSON (SHA1withRSA) with that key, keeps it in owned and reports it by the PURCHASES_UPDATED broadcast.
package com.android.billingclient.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public final class InAppBillingService {
    private static PrivateKey storeKey;
    private static final List<Purchase> owned = new ArrayList<>();
    private final Context context;

    InAppBillingService(Context context) {
        this.context = context;
    }

    Bundle getBuyIntent(String sku, String type) throws Exception {
        Bundle response = new Bundle();
        if (storeKey == null) {
            response.putInt("RESPONSE_CODE", 3);
            response.putString("DEBUG_MESSAGE", "stand-in store: nothing is sold");
            return response;
        }
        long now = System.currentTimeMillis();
        String json = new JSONObject().put("orderId", "GPA.standin-" + now).put("packageName", context.getPackageName())
                .put("productId", sku).put("type", type).put("purchaseTime", now).put("purchaseState", 0)
                .put("purchaseToken", "token-" + now).put("acknowledged", true).toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(storeKey);
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        synchronized (owned) {
            owned.add(new Purchase(json, signature));
        }
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(context.getPackageName())
                .putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(json)))
                .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList(signature)));
        new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(update));
        response.putInt("RESPONSE_CODE", 0);
        return response;
    }

    List<Purchase> getPurchases(String type) {
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Purchase p : owned) if (type.equals(p.json.optString("type"))) list.add(p);
        }
        return list;
    }
}
