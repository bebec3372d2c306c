package app.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.ReplaySubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Wraps one billing client for one activity. It connects lazily, runs one purchase flow at a time
 * keyed by pendingSku, and reports each outcome through resultSubject. After endConnection the
 * client cannot reconnect.
 */
public final class BillingHelper implements PurchasesUpdatedListener {
    /**
     * Only the connection listener and endConnection change this flag. While it is true,
     * startServiceConnection2 skips reconnecting.
     */
    public boolean connected;
    public BillingClient billingClient;
    public Activity activity;
    public String publicKey;
    public ReplaySubject<PurchaseResult> resultSubject;
    /**
     * Product being bought, or null. It decides which purchase updates are reported and blocks a
     * second launch for the same product. Every path that completes resultSubject also resets it
     * to null.
     */
    public ProductSku pendingSku;

    public BillingHelper(Activity activity, String publicKey) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        this.activity = activity;
        this.publicKey = publicKey;
        // The helper passes itself as the listener, so purchase updates arrive in onPurchasesUpdated.
        BillingClient client = BillingClient.newBuilder(this.activity).setListener(this).build();
        Intrinsics.checkNotNullExpressionValue(client, "BillingClient.newBuilder\u2026setListener(this).build()");
        this.billingClient = client;
    }

    /**
     * Code 0 verifies and acknowledges matching purchases. Code 7 is reported as success without a
     * purchase. Any other code, or a null result, is reported as failure.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result != null && result.getResponseCode() == 0) {
            // With code 0 and a null list, nothing is emitted and resultSubject stays open.
            if (purchases != null) {
                // Only purchases of the SKU currently being bought are handled
                ArrayList<Purchase> matching = new ArrayList<>();
                Iterator<Purchase> iterator = purchases.iterator();
                while (iterator.hasNext()) {
                    Purchase purchase = iterator.next();
                    ProductSku sku = this.pendingSku;
                    // With no pending SKU, each purchase is compared against a null product id.
                    if (StringsKt.equals(sku != null ? sku.getProductId() : null, purchase.getSku(), false)) {
                        matching.add(purchase);
                    }
                }
                for (Purchase purchase : matching) {
                    // The raw JSON and signature are checked against publicKey. An IOException
                    // from the verifier leaves verified false and takes the failed-verification
                    // path.
                    String originalJson = purchase.getOriginalJson();
                    Intrinsics.checkNotNullExpressionValue(originalJson, "it.originalJson");
                    String signature = purchase.getSignature();
                    Intrinsics.checkNotNullExpressionValue(signature, "it.signature");
                    boolean verified = false;
                    try {
                        verified = SignatureVerifier.verifyPurchase(this.publicKey, originalJson, signature);
                    } catch (IOException e) {
                    }

                    if (verified) {
                        String purchaseToken = purchase.getPurchaseToken();
                        String developerPayload = purchase.getDeveloperPayload();
                        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                .setDeveloperPayload(developerPayload)
                                .setPurchaseToken(purchaseToken).build();
                        // A missing "acknowledged" field defaults to true, so only purchases
                        // explicitly marked unacknowledged are acknowledged here.
                        if (!purchase.isAcknowledged()) {
                            BillingClient client = this.billingClient;
                            if (client != null) {
                                // AcknowledgeCallback emits the outcome later, so this path must
                                // not complete the subject itself. The continue skips the
                                // completion below.
                                client.acknowledgePurchase(acknowledgeParams, new AcknowledgeCallback(purchase, this, result));
                            }
                            continue;
                        }
                        // Already acknowledged, so success is emitted at once with the original
                        // code, 0.
                        ReplaySubject<PurchaseResult> subject = this.resultSubject;
                        if (subject != null) {
                            subject.onNext(new PurchaseResult(true, purchase, result.getResponseCode()));
                        }

                        subject = this.resultSubject;
                        if (subject != null) {
                            subject.onComplete();
                        }

                        this.pendingSku = null;
                        continue;
                    }

                    ReplaySubject<PurchaseResult> subject;
                    // Failed verification emits code 100 only while a purchase is pending. The
                    // subject is completed either way.
                    if (this.pendingSku != null) {
                        subject = this.resultSubject;
                        if (subject != null) {
                            subject.onNext(new PurchaseResult(false, null, 100));
                        }
                    }

                    subject = this.resultSubject;
                    if (subject != null) {
                        subject.onComplete();
                    }

                    this.pendingSku = null;
                }
            }
        } else if (result != null && result.getResponseCode() == 7) {
            // Code 7 counts as success but carries no Purchase object.
            if (this.pendingSku != null) {
                ReplaySubject<PurchaseResult> subject = this.resultSubject;
                if (subject != null) {
                    subject.onNext(new PurchaseResult(true, null, 7));
                }
            }

            ReplaySubject<PurchaseResult> subject = this.resultSubject;
            if (subject != null) {
                subject.onComplete();
            }

            this.pendingSku = null;
        } else {
            // A null result emits no value; only completion and the reset happen.
            if (result != null && this.pendingSku != null) {
                ReplaySubject<PurchaseResult> subject = this.resultSubject;
                if (subject != null) {
                    subject.onNext(new PurchaseResult(false, null, result.getResponseCode()));
                }
            }

            ReplaySubject<PurchaseResult> subject = this.resultSubject;
            if (subject != null) {
                subject.onComplete();
            }

            this.pendingSku = null;
        }

    }

    /**
     * Ends the client's connection, then drops the activity.
     */
    public final void endConnection() {
        // Cleared first so a later startServiceConnection2 does not short-circuit on a stale flag.
        this.connected = false;
        this.billingClient.endConnection();
        // The activity reference is released here.
        this.activity = null;
    }

    /**
     * Buys one product. It connects, queries details for skuId's product, then starts the buy
     * flow. The returned stream yields the outcome through resultSubject, or a failure
     * PurchaseResult directly if connecting or the query fails.
     */
    public final Observable<PurchaseResult> launchPurchaseFlow(ProductSku skuId, String oldSku, String skuType, String fromWhere) {
        Intrinsics.checkNotNullParameter(skuId, "skuId");
        Intrinsics.checkNotNullParameter(oldSku, "oldSku");
        Intrinsics.checkNotNullParameter(skuType, "skuType");
        Intrinsics.checkNotNullParameter(fromWhere, "fromWhere");
        ProductSku current = this.pendingSku;
        if (current != null) {
            String productId = current.getProductId();
            // A second launch for the product already pending gets ERROR (6) at once, and the
            // pending purchase keeps its state.
            if (productId != null && StringsKt.equals(productId, skuId.getProductId(), false)) {
                PurchaseResult error = new PurchaseResult(false, null, 6);
                Observable observable = Single.just(error).toObservable();
                Intrinsics.checkNotNullExpressionValue(observable, "SingleJust.just(Purchase\u2026l, ERROR)).toObservable()");
                return observable;
            }
        }

        // Set before connecting, because the update callback filters on it and a failed connection
        // clears it.
        this.pendingSku = skuId;
        Observable observable = this.startServiceConnection2().flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                ResultPair connection = (ResultPair) value;
                Intrinsics.checkNotNullParameter(connection, "it");
                Observable next;
                if ((Boolean) connection.success) {
                    ArrayList<String> skuList = new ArrayList<>();
                    ProductSku sku = BillingHelper.this.pendingSku;
                    String productId;
                    if (sku == null || (productId = sku.getProductId()) == null) {
                        // A failure callback may clear pendingSku in between; the query then runs
                        // with an empty product id.
                        productId = "";
                    }

                    skuList.add(productId);
                    next = BillingHelper.this.querySkuDetails(skuType, skuList);
                } else {
                    // The connection's response code is passed on with an empty details list.
                    ResultPair failure = new ResultPair<>(Boolean.FALSE, new ArrayList(), connection.responseCode);
                    next = Single.just(failure).toObservable();
                }

                return next;
            }
        }, false, Integer.MAX_VALUE).flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                ResultPair details = (ResultPair) value;
                Intrinsics.checkNotNullParameter(details, "skuDetails");
                boolean success = (Boolean) details.success;
                Observable next;
                if (success) {
                    // A new subject is created per launch and stored in resultSubject before the
                    // flow starts. That lets the update callback emit into the stream this call
                    // returns.
                    ReplaySubject subject = ReplaySubject.create();
                    Intrinsics.checkNotNullExpressionValue(subject, "ReplaySubject.create<PurchaseResult>()");
                    // Assumes a successful query returned at least one SkuDetails; an empty list
                    // would throw here.
                    SkuDetails skuDetails = (SkuDetails) ((ArrayList) details.data).get(0);
                    String replacedSku = oldSku;
                    // Any non-null oldSku marks the flow as a replacement. prorationMode 1 is
                    // always sent.
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .setOldSku(replacedSku)
                            .setReplaceSkusProrationMode(1)
                            .build();
                    BillingHelper helper = BillingHelper.this;
                    helper.resultSubject = subject;
                    // The outcome arrives in onPurchasesUpdated, which emits into subject.
                    helper.billingClient.launchBillingFlow(helper.activity, flowParams);
                    // Returned even when the launch fails at once, so after a successful details
                    // query callers always wait on resultSubject.
                    next = subject;
                } else {
                    // Cleared so a retry for the same product is not rejected as already pending.
                    BillingHelper.this.pendingSku = null;
                    PurchaseResult failure = new PurchaseResult(false, null, details.responseCode);
                    next = Single.just(failure).toObservable();
                }

                return next;
            }
        }, false, Integer.MAX_VALUE);
        Intrinsics.checkNotNullExpressionValue(observable, "observable");
        return observable;
    }

    /**
     * Connects if needed, then loads owned purchases through PurchasesLoader.
     */
    public final Observable<ResultPair<Boolean, Purchase.PurchasesResult>> queryPurchases() {
        Observable observable = this.startServiceConnection2().flatMap(new PurchasesLoader(this), false, Integer.MAX_VALUE);
        Intrinsics.checkNotNullExpressionValue(observable, "startServiceConnection()\u2026      }\n                }");
        return observable;
    }

    public final Observable<ResultPair<Boolean, ArrayList<SkuDetails>>> querySkuDetails(String itemType, List<String> skuList) {
        Intrinsics.checkNotNullParameter(itemType, "itemType");
        Intrinsics.checkNotNullParameter(skuList, "skuList");
        return this.startServiceConnection2().flatMap(new SkuDetailsMapper<>(this, skuList, itemType), false, Integer.MAX_VALUE);
    }

    /**
     * Emits one connection result and completes. That is success with code 0, or failure carrying
     * the setup code, or null when there was none. Already connected means success without
     * touching the client.
     */
    public final Observable<ResultPair<Boolean, Integer>> startServiceConnection2() {
        if (this.connected) {
            ResultPair connectedResult = new ResultPair<>(Boolean.TRUE, Integer.valueOf(0), 0);
            Observable observable = Observable.just(connectedResult);
            Intrinsics.checkNotNullExpressionValue(observable, "Observable.just(EventResult(true, OK))");
            return observable;
        }
        Observable observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(ObservableEmitter emitter) {
                Intrinsics.checkNotNullParameter(emitter, "it");
                BillingClient client = BillingHelper.this.billingClient;
                BillingClientStateListener listener = new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult result) {
                        Integer okCode = 0;
                        Integer missingCode = null;
                        if (result != null && result.getResponseCode() == 0) {
                            // connected is set only here, after a setup result with code 0.
                            BillingHelper.this.connected = true;
                            ResultPair connectedResult = new ResultPair<>(Boolean.TRUE, okCode, 0);
                            emitter.onNext(connectedResult);
                            emitter.onComplete();
                        } else {
                            // A failed setup abandons any pending purchase.
                            BillingHelper.this.pendingSku = null;
                            ResultPair failure = new ResultPair<>(Boolean.FALSE, okCode, result != null ? Integer.valueOf(result.getResponseCode()) : missingCode);
                            emitter.onNext(failure);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // A disconnect clears connected so the next call reconnects, and emits
                        // failure with -1.
                        BillingHelper.this.connected = false;
                        ResultPair disconnected = new ResultPair<>(Boolean.FALSE, Integer.valueOf(-1), 0);
                        emitter.onNext(disconnected);
                        emitter.onComplete();
                    }
                };
                // Connects to the Play billing service; the outcome arrives in the listener.
                client.startConnection(listener);
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create<EventR\u2026         })\n            }");
        return observable;
    }
}
