// Stand-in for Play Billing's ProxyBillingActivity, which hosts the store's purchase screen. The stand-in store
// reports a sale by the PURCHASES_UPDATED broadcast and has no screen, so it closes at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
