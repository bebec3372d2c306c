/*
 * Acknowledgement listener that does nothing, kept as one shared instance and used by
 * PurchaseQuery for acknowledgements made while loading purchases.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class EmptyAcknowledgeListener implements AcknowledgePurchaseResponseListener {
    // The acknowledgement result is ignored
    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
    }

    public static final EmptyAcknowledgeListener INSTANCE = new EmptyAcknowledgeListener();
}
