// Stand-in for XiApi (com.torvinor.xilib), a purchase reporting client: it only logs what it would post.
package com.torvinor.xilib;

import android.content.Context;
import android.util.Log;

public class XiApi {
    private final String baseUrl;

    public XiApi(Context context, String pickId, String appsFlyerUid, long launchTime, String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void postIap(String productId, float price, String currency, String transactionId, String purchaseToken) {
        Log.d("XiApi", "iap " + productId + " " + price + " " + currency + " " + transactionId + " -> " + baseUrl);
    }
}
