// Stand-in for Play Billing's BillingBroadcastManager: the PURCHASES_UPDATED receiver that reports to the client's
// purchases listener.
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.util.BillingHelper;

public final class BillingBroadcastManager {
    public final Context context;
    public final BillingBroadcastReceiver receiver;

    BillingBroadcastManager(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.receiver = new BillingBroadcastReceiver(listener);
    }

    /**
     * No method in this stub registers the receiver, whereas Play Billing's manager registers it
     * for PURCHASES_UPDATED, which is what destroy later undoes.
     */
    public void destroy() {
        if (receiver.registered) {
            context.unregisterReceiver(receiver);
            receiver.registered = false;
        }
    }

    public static final class BillingBroadcastReceiver extends BroadcastReceiver {
        public final PurchasesUpdatedListener listener;
        public boolean registered;

        BillingBroadcastReceiver(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            BillingResult result = new BillingResult(BillingHelper.getResponseCodeFromBundle(extras, "BillingBroadcastManager"),
                    BillingHelper.getDebugMessageFromBundle(extras, "BillingBroadcastManager"));
            listener.onPurchasesUpdated(result, BillingHelper.extractPurchases(extras));
        }
    }
}
