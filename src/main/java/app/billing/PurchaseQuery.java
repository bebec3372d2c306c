/*
 * Loads the owned purchases once per subscription: in-app purchases always, plus subscriptions
 * when the client supports them, appended to the in-app list. Purchases that fail the signature
 * check are removed, each remaining unacknowledged one is acknowledged without waiting for the
 * outcome, and one ResultPair of true, the filtered result and 0 is emitted before completing. The
 * billing client and public key are read through loader.billingHelper.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseQuery<T> implements ObservableOnSubscribe<T> {
    @Override
    public final void subscribe(ObservableEmitter<T> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The in-app result is the one whose list is extended with subscriptions, filtered and
        // returned.
        Purchase.PurchasesResult purchaseResult = this.loader.billingHelper.billingClient.queryPurchases("inapp");
        BillingClientImpl client = (BillingClientImpl) this.loader.billingHelper.billingClient;
        BillingResult responseCode;
        // Subscriptions are queried only when isReady() holds and subscriptionsSupported is set, the flag the launch flow
        // treats as subscription support.
        if (!client.isReady()) {
            responseCode = BillingResults.SERVICE_DISCONNECTED;
        } else if (client.subscriptionsSupported) {
            responseCode = BillingResults.OK;
        } else {
            responseCode = BillingResults.FEATURE_NOT_SUPPORTED;
        }

        Intrinsics.checkNotNullExpressionValue(responseCode, "responseCode");
        // Subscriptions are merged in only when the client supports them
        if (responseCode.getResponseCode() == 0) {
            Purchase.PurchasesResult subscriptionResult = this.loader.billingHelper.billingClient.queryPurchases("subs");
            Intrinsics.checkNotNullExpressionValue(subscriptionResult, "subscriptionResult");
            if (subscriptionResult.getResponseCode() == 0) {
                Intrinsics.checkNotNullExpressionValue(purchaseResult, "purchaseResult");
                List purchases = purchaseResult.getPurchasesList();
                List<Purchase> subscriptions = subscriptionResult.getPurchasesList();
                Intrinsics.checkNotNullExpressionValue(subscriptions, "subscriptionResult.purchasesList");
                // Subscriptions are appended to the list taken from the in-app result, and that
                // result's list is read again below for filtering.
                purchases.addAll(subscriptions);
            }
        }

        Intrinsics.checkNotNullExpressionValue(purchaseResult, "purchaseResult");
        Iterable purchaseList = purchaseResult.getPurchasesList();
        Intrinsics.checkNotNullExpressionValue(purchaseList, "purchaseResult.purchasesList");
        // Only purchases with a valid signature are returned
        Iterator purchaseIterator = purchaseList.iterator();
        while (purchaseIterator.hasNext()) {
            if (!this.isVerified((Purchase) purchaseIterator.next())) {
                purchaseIterator.remove();
            }
        }
        // Acknowledgement is fire-and-forget: the ResultPair below is emitted without waiting for
        // any response.
        for (Purchase purchase : (Iterable<Purchase>) purchaseList) {
            Intrinsics.checkNotNullExpressionValue(purchase, "it");
            String purchaseToken = purchase.getPurchaseToken();
            String developerPayload = purchase.getDeveloperPayload();
            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                    .setDeveloperPayload(developerPayload)
                    .setPurchaseToken(purchaseToken).build();
            if (!purchase.isAcknowledged()) {
                BillingClient billingClient = this.loader.billingHelper.billingClient;
                if (billingClient != null) {
                    billingClient.acknowledgePurchase(acknowledgeParams, EmptyAcknowledgeListener.INSTANCE);
                }
            }
        }

        // The pair is always true with code 0; when subscriptions weren't merged, it holds only
        // the in-app purchases.
        ResultPair result = new ResultPair<>(Boolean.TRUE, purchaseResult, 0);
        ObservableEmitter emitter = it;
        emitter.onNext(result);
        emitter.onComplete();
    }

    public PurchaseQuery(PurchasesLoader loader) {
        this.loader = loader;
    }

    /**
     * A null purchase, JSON or signature counts as unverified without calling SignatureVerifier,
     * and an IOException from the check counts the same.
     */
    private boolean isVerified(Purchase purchase) {
        if (purchase == null || purchase.getOriginalJson() == null || purchase.getSignature() == null) {
            return false;
        }
        try {
            return SignatureVerifier.verifyPurchase(this.loader.billingHelper.publicKey, purchase.getOriginalJson(), purchase.getSignature());
        } catch (IOException e) {
            return false;
        }
    }

    public final PurchasesLoader loader;
}
