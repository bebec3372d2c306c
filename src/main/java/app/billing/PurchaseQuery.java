package app.billing;

import b0.c.a.a.q;
import b0.c.a.a.r;

import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import l0.a.k;

/**
 * Loads in-app and subscription purchases and keeps those with a valid signature. It acknowledges
 * any unacknowledged ones, then emits the list once.
 */
public final class PurchaseQuery<T> implements k<T> {
    @Override
    public final void a(l0.a.j<T> it) {
        a0.y.c.j.f(it, "it");
        Purchase.a purchaseResult = this.loader.billingHelper.billingClient.b("inapp");
        b0.c.a.a.j client = (b0.c.a.a.j) this.loader.billingHelper.billingClient;
        q responseCode;
        // Subscriptions are queried only when g() holds and j_2 is set, the flag the launch flow
        // treats as subscription support.
        if (!client.g()) {
            responseCode = r.n;
        } else if (client.j_2) {
            responseCode = r.m;
        } else {
            responseCode = r.h;
        }

        a0.y.c.j.b(responseCode, "responseCode");
        // Subscriptions are merged in only when the client supports them
        if (responseCode.a == 0) {
            Purchase.a subscriptionResult = this.loader.billingHelper.billingClient.b("subs");
            a0.y.c.j.b(subscriptionResult, "subscriptionResult");
            // A failed subscription query is ignored. Otherwise its purchases are appended to the
            // in-app list in place.
            if (subscriptionResult.b.a == 0) {
                a0.y.c.j.b(purchaseResult, "purchaseResult");
                List purchases = purchaseResult.a;
                List<Purchase> subscriptions = subscriptionResult.a;
                a0.y.c.j.b(subscriptions, "subscriptionResult.purchasesList");
                purchases.addAll(subscriptions);
            }
        }

        a0.y.c.j.b(purchaseResult, "purchaseResult");
        Iterable purchaseList = purchaseResult.a;
        a0.y.c.j.b(purchaseList, "purchaseResult.purchasesList");
        // Only purchases with a valid signature are returned
        Iterator purchaseIterator = purchaseList.iterator();
        // Removal goes through the iterator so the list can be pruned while being walked.
        while (purchaseIterator.hasNext()) {
            if (!this.isVerified((Purchase) purchaseIterator.next())) {
                purchaseIterator.remove();
            }
        }
        for (Purchase purchase : (Iterable<Purchase>) purchaseList) {
            a0.y.c.j.b(purchase, "it");
            String purchaseToken = purchase.a();
            String developerPayload = purchase.c.optString("developerPayload");
            b0.c.a.a.a acknowledgeParams = new b0.c.a.a.a(null);
            acknowledgeParams.a = developerPayload;
            acknowledgeParams.b = purchaseToken;
            // Acknowledgement is fire-and-forget here. A missing "acknowledged" field counts as
            // acknowledged.
            if (!purchase.c.optBoolean("acknowledged", true)) {
                b0.c.a.a.d billingClient = this.loader.billingHelper.billingClient;
                if (billingClient != null) {
                    billingClient.a(acknowledgeParams, EmptyAcknowledgeListener.INSTANCE);
                }
            }
        }

        // Always emitted as success, whatever code the in-app query returned.
        ResultPair result = new ResultPair<>(Boolean.TRUE, purchaseResult, null, 4);
        l0.a.u.e.c.b.a<ResultPair<Boolean, Purchase.a>> emitter = (l0.a.u.e.c.b.a) it;
        emitter.c(result);
        emitter.a();
    }

    public PurchaseQuery(PurchasesLoader loader) {
        this.loader = loader;
    }

    private boolean isVerified(Purchase purchase) {
        // Missing JSON or signature, or an IOException from the verifier, counts as unverified.
        if (purchase == null || purchase.a_4 == null || purchase.b == null) {
            return false;
        }
        try {
            return SignatureVerifier.verifyPurchase(this.loader.billingHelper.publicKey, purchase.a_4, purchase.b);
        } catch (IOException e) {
            return false;
        }
    }

    public final PurchasesLoader loader;
}
