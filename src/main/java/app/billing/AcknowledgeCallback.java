/*
 * Turns the Play billing acknowledgement result for one purchase into the final event of the
 * helper's current purchase flow. It emits one PurchaseResult on the helper's resultSubject,
 * completes that subject and clears pendingSku, so a later launchPurchaseFlow for the same product
 * is no longer refused.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import io.reactivex.subjects.ReplaySubject;

import kotlin.jvm.internal.Intrinsics;

public final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {
    public AcknowledgeCallback(Purchase purchase, BillingHelper helper, BillingResult result) {
        this.purchase = purchase;
        this.helper = helper;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        Intrinsics.checkNotNullExpressionValue(result, "it");
        int responseCode = result.getResponseCode();
        // Codes 0 (OK) and 7 (already owned) both count as success and carry the purchase; any
        // other code, e.g. 5, emits a failure with no purchase and that code.
        if (responseCode != 0 && responseCode != 7) {
            ReplaySubject<PurchaseResult> subject = this.helper.resultSubject;
            if (subject != null) {
                subject.onNext(new PurchaseResult(false, null, responseCode));
            }

            subject = this.helper.resultSubject;
            if (subject != null) {
                subject.onComplete();
            }

            this.helper.pendingSku = null;
        } else {
            ReplaySubject<PurchaseResult> subject = this.helper.resultSubject;
            if (subject != null) {
                subject.onNext(new PurchaseResult(true, this.purchase, responseCode));
            }

            subject = this.helper.resultSubject;
            if (subject != null) {
                subject.onComplete();
            }

            this.helper.pendingSku = null;
        }
    }

    public final Purchase purchase;
    public final BillingHelper helper;
}
