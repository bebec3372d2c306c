/*
 * Wraps a Play billing client for one activity and exposes connecting, buying, loading owned
 * purchases and loading SKU details as RxJava Observables. Every query starts with
 * startServiceConnection2, which emits a ResultPair saying whether the service is usable, and
 * chains the real work behind it with flatMap. A purchase is tracked by two shared fields:
 * pendingSku names the product being bought, and resultSubject is the ReplaySubject the caller
 * receives. onPurchasesUpdated, AcknowledgeCallback and the failure paths emit a PurchaseResult
 * into that subject, complete it and clear pendingSku. endConnection tears the client down and
 * marks it closed.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingBroadcastManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.BuyIntentCall;
import com.android.billingclient.api.ProxyBillingActivity;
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
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import static com.android.billingclient.util.BillingHelper.getDebugMessageFromBundle;
import static com.android.billingclient.util.BillingHelper.getResponseCodeFromBundle;
import static com.android.billingclient.util.BillingHelper.logVerbose;
import static com.android.billingclient.util.BillingHelper.logWarn;

public final class BillingHelper implements PurchasesUpdatedListener {
    /**
     * Set on a successful setup and cleared on disconnect or endConnection; while true,
     * startServiceConnection2 skips the client entirely and emits success at once.
     */
    public boolean connected;
    public BillingClient billingClient;
    public Activity activity;
    /**
     * Key handed to SignatureVerifier for every purchase signature check, both in
     * onPurchasesUpdated and in PurchaseQuery.
     */
    public String publicKey;
    /**
     * Replaced by a new ReplaySubject each time a purchase flow reaches the launch step, and null
     * before the first one; because it replays, a caller who subscribes late still receives the
     * PurchaseResult and the completion.
     */
    public ReplaySubject<PurchaseResult> resultSubject;
    /**
     * Product being bought; non-null means a purchase is in flight. It selects which purchases
     * onPurchasesUpdated handles and blocks a second launch for the same product id. Each path
     * that ends a flow sets it back to null.
     */
    public ProductSku pendingSku;

    public BillingHelper(Activity activity, String publicKey) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        this.activity = activity;
        this.publicKey = publicKey;
        // The client gets this helper as its purchases listener, so purchase updates from Play
        // arrive in onPurchasesUpdated.
        BillingClientImpl client = new BillingClientImpl(this.activity, 0, 0, true, this);
        Intrinsics.checkNotNullExpressionValue(client, "BillingClient.newBuilder\u2026setListener(this).build()");
        this.billingClient = client;
    }

    /**
     * Chooses by response code: 0 processes the purchases of pendingSku, 7 (already owned) reports
     * success, and any other code reports failure. When the code is 0 but purchases is null, or no
     * purchase matches pendingSku, nothing is emitted and resultSubject stays open.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result != null && result.getResponseCode() == 0) {
            if (purchases != null) {
                // Only purchases of the SKU currently being bought are handled
                ArrayList<Purchase> matching = new ArrayList<>();
                Iterator<Purchase> iterator = purchases.iterator();
                while (iterator.hasNext()) {
                    Purchase purchase = iterator.next();
                    ProductSku sku = this.pendingSku;
                    // StringsKt.equals with ignoreCase false is an exact, null-tolerant match;
                    // with pendingSku null the left side is null, so any purchase with a non-null
                    // SKU is skipped.
                    if (StringsKt.equals(sku != null ? sku.getProductId() : null, purchase.getSku(), false)) {
                        matching.add(purchase);
                    }
                }
                // A verified, unacknowledged purchase is acknowledged and AcknowledgeCallback ends
                // the flow; a verified, acknowledged one is reported as success here; an
                // unverified one ends the flow as a failure.
                for (Purchase purchase : matching) {
                    String originalJson = purchase.getOriginalJson();
                    Intrinsics.checkNotNullExpressionValue(originalJson, "it.originalJson");
                    String signature = purchase.getSignature();
                    Intrinsics.checkNotNullExpressionValue(signature, "it.signature");
                    boolean verified = false;
                    // An IOException from verification leaves verified false, so it is treated the
                    // same as a bad signature.
                    try {
                        verified = SignatureVerifier.verifyPurchase(this.publicKey, originalJson, signature);
                    } catch (IOException e) {
                    }

                    if (verified) {
                        String purchaseToken = purchase.getPurchaseToken();
                        String developerPayload = purchase.getDeveloperPayload();
                        // The acknowledgement request reuses the purchase's own token and
                        // developer payload.
                        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                .setDeveloperPayload(developerPayload)
                                .setPurchaseToken(purchaseToken).build();
                        // Acknowledging first, the loop moves on without touching resultSubject or
                        // pendingSku, because AcknowledgeCallback emits and completes later; if
                        // billingClient is null, nothing is sent and the flow stays open.
                        if (!purchase.isAcknowledged()) {
                            BillingClient client = this.billingClient;
                            if (client != null) {
                                client.acknowledgePurchase(acknowledgeParams, new AcknowledgeCallback(purchase, this, result));
                            }
                            continue;
                        }
                        // Already acknowledged, so success is reported at once; the code comes
                        // from result and is 0 in this branch.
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
                    // A failed signature check emits success=false with code 100, but only while a
                    // purchase is pending; the subject is completed and pendingSku cleared either
                    // way.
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
            // Any other code, e.g. 1 when the user cancels, is reported as a failure carrying that
            // code while a purchase is pending; a null result emits nothing but still completes
            // the subject.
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
     * Tears the client down step by step: destroy the broadcast manager, detach the connection's
     * listener, unbind, drop the service, stop the executor. An exception at any step is logged
     * and ends the teardown early, but the client is still marked closed.
     */
    public final void endConnection() {
        this.connected = false;
        BillingClientImpl client = (BillingClientImpl) this.billingClient;
        // requireNonNull runs before the try, so a null client throws here and the finally block
        // doesn't run.
        Objects.requireNonNull(client);
        try {
            client.broadcastManager.destroy();
            BillingClientImpl.BillingServiceConnection connection = client.serviceConnection;
            if (connection != null) {
                // The connection's listener and flag disconnected change together under that connection's own
                // lock.
                Object lock = connection.lock;
                synchronized (lock) {
                    connection.listener = null;
                    connection.disconnected = true;
                }
            }
            // Unbinding needs both serviceConnection and service. Nulling serviceConnection keeps a repeated call from unbinding twice.
            if (client.serviceConnection != null && client.service != null) {
                logVerbose("BillingClient", "Unbinding from service.");
                client.context.unbindService(client.serviceConnection);
                client.serviceConnection = null;
            }
            // service is cleared even when no unbind happened, e.g. when serviceConnection was
            // already null.
            client.service = null;
            ExecutorService executor = client.executorService;
            if (executor != null) {
                // shutdownNow also interrupts tasks still running on the executor; nulling the
                // field keeps a repeated call from shutting it down twice.
                executor.shutdownNow();
                client.executorService = null;
            }
        } catch (Exception e) {
            logWarn("BillingClient", "There was an exception while ending connection: " + e);
        } finally {
            // State 3 is the one startServiceConnection2 answers with SERVICE_DISCONNECTED when
            // the client isn't ready.
            client.clientState = 3;
        }
        this.activity = null;
    }

    /**
     * Buys skuId in four steps: refuse a duplicate, connect, fetch the product's SKU details, then
     * launch the buy intent and return the new resultSubject. Failures before the launch become
     * one PurchaseResult carrying their code; after the launch the outcome arrives later through
     * onPurchasesUpdated or AcknowledgeCallback.
     */
    public final Observable<PurchaseResult> launchPurchaseFlow(ProductSku skuId, String oldSku, String skuType, String fromWhere) {
        Intrinsics.checkNotNullParameter(skuId, "skuId");
        Intrinsics.checkNotNullParameter(oldSku, "oldSku");
        Intrinsics.checkNotNullParameter(skuType, "skuType");
        Intrinsics.checkNotNullParameter(fromWhere, "fromWhere");
        ProductSku current = this.pendingSku;
        // A second launch for the product already pending returns a single PurchaseResult with
        // code 6 (ERROR) without connecting, and leaves the pending flow alone; a different
        // product id replaces pendingSku.
        if (current != null) {
            String productId = current.getProductId();
            if (productId != null && StringsKt.equals(productId, skuId.getProductId(), false)) {
                PurchaseResult error = new PurchaseResult(false, null, 6);
                Observable observable = Single.just(error).toObservable();
                Intrinsics.checkNotNullExpressionValue(observable, "SingleJust.just(Purchase\u2026l, ERROR)).toObservable()");
                return observable;
            }
        }

        // Set before connecting so onPurchasesUpdated can match the coming purchase; a failure in
        // either step below ends with it cleared in the second step.
        this.pendingSku = skuId;
        // Step one: with a connection, query details for the pending product id. querySkuDetails
        // connects again, which succeeds at once because connected is already true. Without a
        // connection, a failed pair carrying the connection's code is passed on instead.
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
                    // If pendingSku was cleared in the meantime, an empty product id is queried
                    // instead.
                    if (sku == null || (productId = sku.getProductId()) == null) {
                        productId = "";
                    }

                    skuList.add(productId);
                    next = BillingHelper.this.querySkuDetails(skuType, skuList);
                } else {
                    // An empty ArrayList as data gives the failure the same shape as a detail
                    // query result, so step two handles both alike.
                    ResultPair failure = new ResultPair<>(Boolean.FALSE, new ArrayList(), connection.responseCode);
                    next = Single.just(failure).toObservable();
                }

                return next;
            }
        }, false, Integer.MAX_VALUE).flatMap(new Function() {
            // Step two: with details, build the flow params, launch and hand back the fresh
            // subject; without them, clear pendingSku and emit one failure with the query's code.
            @Override
            public Object apply(Object value) {
                ResultPair details = (ResultPair) value;
                Intrinsics.checkNotNullParameter(details, "skuDetails");
                boolean success = (Boolean) details.success;
                int replacing = 0;
                String sku = null;
                Observable next;
                if (success) {
                    ReplaySubject subject = ReplaySubject.create();
                    Intrinsics.checkNotNullExpressionValue(subject, "ReplaySubject.create<PurchaseResult>()");
                    // Precondition: a successful detail query holds at least one entry; only the
                    // first is used, matching the single product id asked for.
                    SkuDetails skuDetails = (SkuDetails) ((ArrayList) details.data).get(0);
                    String replacedSku = oldSku;
                    BillingFlowParams flowParams = new BillingFlowParams();
                    flowParams.skuDetails = skuDetails;
                    // Any non-null oldSku marks the flow as a replacement, which requires subscriptionUpdateSupported. An
                    // empty oldSku still counts but is not added to skusToReplace.
                    flowParams.oldSku = replacedSku;
                    flowParams.accountId = null;
                    flowParams.vrPurchaseFlow = false;
                    int enabled = 1;
                    // With replaceSkusProrationMode fixed at 1, the extra-params check below always applies, so launching
                    // requires iabV6Supported. prorationMode 1 is always sent.
                    flowParams.replaceSkusProrationMode = 1;
                    flowParams.developerId = null;
                    BillingHelper helper = BillingHelper.this;
                    // The subject is published before launching, so any result routed to
                    // onPurchasesUpdated from here on reaches the subject this caller receives.
                    helper.resultSubject = subject;
                    BillingClient client = helper.billingClient;
                    Activity launchActivity = helper.activity;
                    BillingClientImpl clientImpl = (BillingClientImpl) client;
                    // Validates the flow params and starts the Play Store buy intent
                    launchFlow: {
                        // Each failed check reports its BillingResult through
                        // reportPurchasesUpdated instead of throwing, and the subject is returned
                        // either way.
                        if (!clientImpl.isReady()) {
                            clientImpl.reportPurchasesUpdated(BillingResults.SERVICE_DISCONNECTED);
                        } else {
                            SkuDetails detailsForType = flowParams.skuDetails;
                            String itemType;
                            if (detailsForType == null) {
                                itemType = null;
                            } else {
                                itemType = detailsForType.getType();
                            }
                            SkuDetails detailsForSku = flowParams.skuDetails;
                            if (detailsForSku != null) {
                                sku = detailsForSku.getSku();
                            }
                            SkuDetails detailsForToken = flowParams.skuDetails;
                            int hasRewardToken;
                            // A rewardToken also requires iabV6Supported and adds the childDirected and
                            // underAgeOfConsent values below.
                            if (detailsForToken != null && detailsForToken.json.has("rewardToken")) {
                                hasRewardToken = 1;
                            } else {
                                hasRewardToken = 0;
                            }
                            // Checks run in this order and the first failure wins: null SKU, null
                            // type, subscriptions unsupported for type subs, replacement
                            // unsupported, extra params unsupported, reward token unsupported.
                            if (sku == null) {
                                logWarn("BillingClient", "Please fix the input params. SKU can't be null.");
                                clientImpl.reportPurchasesUpdated(BillingResults.NULL_SKU);
                            } else if (itemType == null) {
                                logWarn("BillingClient", "Please fix the input params. SkuType can't be null.");
                                clientImpl.reportPurchasesUpdated(BillingResults.NULL_SKU_TYPE);
                            } else if (itemType.equals("subs") && !clientImpl.subscriptionsSupported) {
                                logWarn("BillingClient", "Current client doesn't support subscriptions.");
                                clientImpl.reportPurchasesUpdated(BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED);
                            } else {
                                // oldSku was checked non-null on entry, so replacing is always 1
                                // here and every launch needs subscriptionUpdateSupported.
                                if (flowParams.oldSku != null) {
                                    replacing = 1;
                                }
                                if (replacing != 0 && !clientImpl.subscriptionUpdateSupported) {
                                    logWarn("BillingClient",
                                            "Current client doesn't support subscriptions update.");
                                    clientImpl.reportPurchasesUpdated(BillingResults.SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED);
                                } else if ((!flowParams.vrPurchaseFlow && flowParams.accountId == null && flowParams.developerId == null && flowParams.replaceSkusProrationMode == 0 ? 0 : enabled) != 0 && !clientImpl.iabV6Supported) {
                                    logWarn("BillingClient",
                                            "Current client doesn't support extra params for buy intent.");
                                    clientImpl.reportPurchasesUpdated(BillingResults.EXTRA_PARAMS_NOT_SUPPORTED);
                                } else if (hasRewardToken != 0 && !clientImpl.iabV6Supported) {
                                    logWarn("BillingClient",
                                            "Current client doesn't support extra params for buy intent.");
                                    clientImpl.reportPurchasesUpdated(BillingResults.EXTRA_PARAMS_NOT_SUPPORTED);
                                } else {
                                    logVerbose("BillingClient",
                                            "Constructing buy intent for " + sku + ", item type: " + itemType);
                                    Future future;
                                    // Each optional value is added to the Bundle only when it is
                                    // set, so an unset option adds no key.
                                    if (clientImpl.iabV6Supported) {
                                        boolean supportsV9 = clientImpl.iabV9Supported;
                                        boolean pendingPurchasesEnabled = clientImpl.enablePendingPurchases;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("playBillingLibraryVersion", clientImpl.qualifiedVersionNumber);
                                        int prorationMode = flowParams.replaceSkusProrationMode;
                                        if (prorationMode != 0) {
                                            bundle.putInt("prorationMode", prorationMode);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.accountId)) {
                                            bundle.putString("accountId", flowParams.accountId);
                                        }
                                        if (flowParams.vrPurchaseFlow) {
                                            bundle.putBoolean("vr", true);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.oldSku)) {
                                            bundle.putStringArrayList("skusToReplace",
                                                    new ArrayList<>(Arrays.asList(new String[]{flowParams.oldSku})));
                                        }
                                        if (!TextUtils.isEmpty(flowParams.developerId)) {
                                            bundle.putString("developerId", flowParams.developerId);
                                        }
                                        // Pending purchases are requested only when the v9 API is
                                        // supported and the client's enablePendingPurchases is on.
                                        if (supportsV9 && pendingPurchasesEnabled) {
                                            bundle.putBoolean("enablePendingPurchases", true);
                                        }
                                        // detailsForToken is the same skuDetails that yielded a
                                        // non-null sku above, so reading its json here can't hit a
                                        // null.
                                        if (!detailsForToken.json.optString("skuDetailsToken").isEmpty()) {
                                            bundle.putString("skuDetailsToken", detailsForToken.json.optString("skuDetailsToken"));
                                        }
                                        if (hasRewardToken != 0) {
                                            bundle.putString("rewardToken", detailsForToken.json.optString("rewardToken"));
                                            int childDirected = clientImpl.childDirected;
                                            if (childDirected != 0) {
                                                bundle.putInt("childDirected", childDirected);
                                            }
                                            int underAgeOfConsent = clientImpl.underAgeOfConsent;
                                            if (underAgeOfConsent != 0) {
                                                bundle.putInt("underAgeOfConsent", underAgeOfConsent);
                                            }
                                        }
                                        // API version is 9 when iabV9Supported is set, else 7 when vrPurchaseFlow
                                        // is set, else 6. Here it is false, so it is 9 or 6.
                                        int apiVersion = 6;
                                        if (clientImpl.iabV9Supported) {
                                            apiVersion = 9;
                                        } else if (flowParams.vrPurchaseFlow) {
                                            apiVersion = 7;
                                        }
                                        // The buy intent request runs on the client's executor;
                                        // both executeAsync here and future.get below allow 5000
                                        // ms.
                                        future = clientImpl.executeAsync(new BuyIntentCall(clientImpl, apiVersion, sku, itemType, bundle), 5000L, null);
                                    } else {
                                        future = replacing != 0 ? clientImpl.executeAsync(new BuyIntentCall(clientImpl, flowParams, sku), 5000L, null)
                                                : clientImpl.executeAsync(new BuyIntentCall(clientImpl, sku, itemType), 5000L, null);
                                    }
                                    try {
                                        // Timeout or cancellation reports SERVICE_TIMEOUT, and any other
                                        // exception SERVICE_DISCONNECTED. Neither starts the activity.
                                        Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        int responseCode = getResponseCodeFromBundle(response, "BillingClient");
                                        String debugMessage = getDebugMessageFromBundle(response, "BillingClient");
                                        // A non-zero code from the buy intent request is sent
                                        // straight to the broadcast receiver's listener with the
                                        // returned debug message, and the labeled break skips
                                        // starting the activity.
                                        if (responseCode != 0) {
                                            logWarn("BillingClient",
                                                    "Unable to buy item, Error response code: " + responseCode);
                                            BillingResult.Builder builder = BillingResult.newBuilder();
                                            builder.setResponseCode(responseCode);
                                            builder.setDebugMessage(debugMessage);
                                            BillingResult billingResult = builder.build();
                                            clientImpl.broadcastManager.receiver.listener.onPurchasesUpdated(billingResult, null);
                                            break launchFlow;
                                        }
                                        // Play's PendingIntent is wrapped for ProxyBillingActivity
                                        // together with the client's resultReceiver; this needs
                                        // the helper's activity, which endConnection sets to null.
                                        Intent intent = new Intent(launchActivity, ProxyBillingActivity.class);
                                        intent.putExtra("result_receiver", clientImpl.resultReceiver);
                                        intent.putExtra("BUY_INTENT",
                                                (PendingIntent) response.getParcelable("BUY_INTENT"));
                                        launchActivity.startActivity(intent);
                                    } catch (TimeoutException | CancellationException e) {
                                        logWarn("BillingClient",
                                                "Time out while launching billing flow: ; for sku: " + sku
                                                + "; try to reconnect");
                                        clientImpl.reportPurchasesUpdated(BillingResults.SERVICE_TIMEOUT);
                                        break launchFlow;
                                    } catch (Exception e) {
                                        logWarn("BillingClient",
                                                "Exception while launching billing flow: ; for sku: " + sku
                                                + "; try to reconnect");
                                        clientImpl.reportPurchasesUpdated(BillingResults.SERVICE_DISCONNECTED);
                                        break launchFlow;
                                    }
                                    BillingResult okResult = BillingResults.OK;
                                }
                            }
                        }
                    }
                    // Returned whether the launch started or a check failed; its PurchaseResult
                    // comes later from the callbacks.
                    next = subject;
                } else {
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
     * Connects, then PurchasesLoader either runs PurchaseQuery or emits a failure carrying the
     * connection's code.
     */
    public final Observable<ResultPair<Boolean, Purchase.PurchasesResult>> queryPurchases() {
        Observable observable = this.startServiceConnection2().flatMap(new PurchasesLoader(this), false, Integer.MAX_VALUE);
        Intrinsics.checkNotNullExpressionValue(observable, "startServiceConnection()\u2026      }\n                }");
        return observable;
    }

    /**
     * Connects, then SkuDetailsMapper either queries details for skuList and itemType or emits a
     * failure with an empty list; unlike PurchasesLoader, this path leaves pendingSku alone.
     */
    public final Observable<ResultPair<Boolean, ArrayList<SkuDetails>>> querySkuDetails(String itemType, List<String> skuList) {
        Intrinsics.checkNotNullParameter(itemType, "itemType");
        Intrinsics.checkNotNullParameter(skuList, "skuList");
        return this.startServiceConnection2().flatMap(new SkuDetailsMapper<>(this, skuList, itemType), false, Integer.MAX_VALUE);
    }

    /**
     * Each subscription ends after its first ResultPair: true with code 0 on setup, false with the
     * setup's code on a failed setup, or false with -1 as data on disconnect. Observable.create is
     * cold, so each new subscriber makes its own attempt while connected is false.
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
                        // A failure keeps 0 in the data slot and puts the setup's code, or null
                        // when no result was given, in the code slot; clearing pendingSku lets a
                        // refused launch be retried.
                        if (result != null && result.getResponseCode() == 0) {
                            BillingHelper.this.connected = true;
                            ResultPair connectedResult = new ResultPair<>(Boolean.TRUE, okCode, 0);
                            emitter.onNext(connectedResult);
                            emitter.onComplete();
                        } else {
                            BillingHelper.this.pendingSku = null;
                            ResultPair failure = new ResultPair<>(Boolean.FALSE, okCode, result != null ? Integer.valueOf(result.getResponseCode()) : missingCode);
                            emitter.onNext(failure);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // A disconnect clears connected so the next call binds again. Its pair has
                        // code 0, so a launch that gets it ends with PurchaseResult(false, null,
                        // 0); once setup has completed the emitter, a later disconnect only clears
                        // connected.
                        BillingHelper.this.connected = false;
                        ResultPair disconnected = new ResultPair<>(Boolean.FALSE, Integer.valueOf(-1), 0);
                        emitter.onNext(disconnected);
                        emitter.onComplete();
                    }
                };
                // Connects to the Play billing service unless already connected or connecting
                BillingClientImpl clientImpl = (BillingClientImpl) client;
                // A ready client reports OK through the same listener, so this path also sets
                // connected.
                if (clientImpl.isReady()) {
                    logVerbose("BillingClient", "Service connection is valid. No need to re-initialize.");
                    listener.onBillingSetupFinished(BillingResults.OK);
                } else {
                    int state = clientImpl.clientState;
                    // State 1 yields CLIENT_CONNECTING and state 3 SERVICE_DISCONNECTED, both
                    // through the failure branch, so they clear pendingSku and bind nothing.
                    if (state == 1) {
                        logWarn("BillingClient",
                                "Client is already in the process of connecting to billing service.");
                        listener.onBillingSetupFinished(BillingResults.CLIENT_CONNECTING);
                    } else if (state == 3) {
                        logWarn("BillingClient",
                                "Client was already closed and can't be reused. Please create another instance.");
                        listener.onBillingSetupFinished(BillingResults.SERVICE_DISCONNECTED);
                    } else {
                        // Marked as connecting before binding, so an overlapping call gets CLIENT_CONNECTING
                        // instead of binding twice.
                        clientImpl.clientState = 1;
                        BillingBroadcastManager broadcastManager = clientImpl.broadcastManager;
                        BillingBroadcastManager.BillingBroadcastReceiver receiver = broadcastManager.receiver;
                        Context context = broadcastManager.context;
                        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        // The registered flag keeps a repeated connect from registering the
                        // receiver twice.
                        if (!receiver.registered) {
                            // From Android 13 on, a receiver of this app's own broadcast is registered as not exported.
                            if (Build.VERSION.SDK_INT >= 33) {
                                context.registerReceiver(broadcastManager.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                            } else {
                                context.registerReceiver(broadcastManager.receiver, filter);
                            }
                            receiver.registered = true;
                        }
                        logVerbose("BillingClient", "Starting in-app billing setup.");
                        // The new connection is given this subscriber's listener, so the bound
                        // service's setup and disconnect callbacks reach this emitter.
                        clientImpl.serviceConnection = clientImpl.new BillingServiceConnection(listener);
                        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        intent.setPackage("com.android.vending");
                        // The billing service is found with the implicit intent and bound by
                        // explicit component only when the first match belongs to
                        // com.android.vending and has a class name.
                        List<ResolveInfo> services = clientImpl.context.getPackageManager().queryIntentServices(intent, 0);
                        if (services != null && !services.isEmpty()) {
                            ServiceInfo serviceInfo = services.get(0).serviceInfo;
                            if (serviceInfo != null) {
                                String packageName = serviceInfo.packageName;
                                String name = serviceInfo.name;
                                if ("com.android.vending".equals(packageName) && name != null) {
                                    ComponentName component = new ComponentName(packageName, name);
                                    Intent explicitIntent = new Intent(intent);
                                    explicitIntent.setComponent(component);
                                    explicitIntent.putExtra("playBillingLibraryVersion", clientImpl.qualifiedVersionNumber);
                                    // Flag 1 is Context.BIND_AUTO_CREATE; after a successful bind
                                    // the method returns and the setup result arrives later
                                    // through the connection.
                                    if (clientImpl.context.bindService(explicitIntent, clientImpl.serviceConnection, 1)) {
                                        logVerbose("BillingClient", "Service was bonded successfully.");
                                        return;
                                    }
                                    logWarn("BillingClient", "Connection to Billing service is blocked.");
                                } else {
                                    logWarn("BillingClient", "The device doesn't have valid Play Store.");
                                }
                            }
                        }
                        // Each path that doesn't bind ends here: the state goes back to 0 so a
                        // later call may try again, and BILLING_UNAVAILABLE goes through the
                        // failure branch.
                        clientImpl.clientState = 0;
                        logVerbose("BillingClient", "Billing service unavailable on device.");
                        listener.onBillingSetupFinished(BillingResults.BILLING_UNAVAILABLE);
                    }
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create<EventR\u2026         })\n            }");
        return observable;
    }
}
