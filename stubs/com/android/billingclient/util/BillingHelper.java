// Stand-in for Play Billing's internal BillingHelper: logging and reading the store's answer bundles.
package com.android.billingclient.util;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public final class BillingHelper {
    private BillingHelper() {
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static int getResponseCodeFromBundle(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarn(tag, "Unexpected null bundle received!");
            return 6;
        }
        // A missing code counts as 0, as in Play Billing, but a value that is not an int also
        // gives 0 here, whereas Play Billing logs it and gives 6.
        return bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String getDebugMessageFromBundle(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    /** The signed purchases of a store answer, or null when it holds none. */
    public static List<Purchase> extractPurchases(Bundle bundle) {
        List<String> data = bundle == null ? null : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        List<String> signatures = bundle == null ? null : bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if (data == null || signatures == null) return null;
        List<Purchase> purchases = new ArrayList<>();
        try {
            for (int i = 0; i < data.size() && i < signatures.size(); i++) purchases.add(new Purchase(data.get(i), signatures.get(i)));
        } catch (Exception e) {
            logWarn("BillingHelper", "Got an exception trying to decode the purchase: " + e);
            return null;
        }
        return purchases;
    }
}
