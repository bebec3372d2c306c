package app.billing;

import b0.c.a.a.q;

import com.android.billingclient.api.Purchase;

/**
 * Finishes a purchase flow once acknowledgement returns. The result passed to the constructor is
 * not kept.
 */
public final class AcknowledgeCallback implements b0.c.a.a.b {
    public AcknowledgeCallback(Purchase purchase, BillingHelper helper, q result) {
        this.purchase = purchase;
        this.helper = helper;
    }

    @Override
    public final void a(q result) {
        a0.y.c.j.b(result, "it");
        int responseCode = result.a;
        // Codes 0 and 7 both count as success and emit the purchase; any other code emits failure
        // without it. Both paths complete the subject and clear pendingSku.
        if (responseCode != 0 && responseCode != 7) {
            l0.a.w.b<PurchaseResult> subject = this.helper.resultSubject;
            if (subject != null) {
                subject.c(new PurchaseResult(false, null, responseCode));
            }

            subject = this.helper.resultSubject;
            if (subject != null) {
                subject.onComplete();
            }

            this.helper.pendingSku = null;
        } else {
            l0.a.w.b<PurchaseResult> subject = this.helper.resultSubject;
            if (subject != null) {
                subject.c(new PurchaseResult(true, this.purchase, responseCode));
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
