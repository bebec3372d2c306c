package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import b0.c.a.a.k;
import b0.c.a.a.l;
import b0.c.a.a.m;
import b0.c.a.a.o;
import b0.c.a.a.p;
import b0.c.a.a.q;
import b0.c.a.a.r;
import b0.c.a.a.s;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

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

/**
 * Wraps one billing client for one activity. It connects lazily, runs one purchase flow at a time
 * keyed by pendingSku, and reports each outcome through resultSubject. After endConnection the
 * client cannot reconnect.
 */
public final class BillingHelper implements s {
    /**
     * Only the connection listener and endConnection change this flag. While it is true,
     * startServiceConnection2 skips reconnecting.
     */
    public boolean connected;
    public b0.c.a.a.d billingClient;
    public Activity activity;
    public String publicKey;
    public l0.a.w.b<PurchaseResult> resultSubject;
    /**
     * Product being bought, or null. It decides which purchase updates are reported and blocks a
     * second launch for the same product. Every path that completes resultSubject also resets it
     * to null.
     */
    public ProductSku pendingSku;

    public BillingHelper(Activity activity, String publicKey) {
        a0.y.c.j.f(activity, "activity");
        a0.y.c.j.f(publicKey, "publicKey");
        this.activity = activity;
        this.publicKey = publicKey;
        // The helper passes itself as the listener, so purchase updates arrive in a(q, List).
        b0.c.a.a.j client = new b0.c.a.a.j(this.activity, 0, 0, true, this);
        a0.y.c.j.b(client, "BillingClient.newBuilder\u2026setListener(this).build()");
        this.billingClient = client;
    }

    /**
     * Code 0 verifies and acknowledges matching purchases. Code 7 is reported as success without a
     * purchase. Any other code, or a null result, is reported as failure.
     */
    @Override
    public void a(q result, List<Purchase> purchases) {
        if (result != null && result.a == 0) {
            // With code 0 and a null list, nothing is emitted and resultSubject stays open.
            if (purchases != null) {
                // Only purchases of the SKU currently being bought are handled
                ArrayList<Purchase> matching = new ArrayList<>();
                Iterator<Purchase> iterator = purchases.iterator();
                while (iterator.hasNext()) {
                    Purchase purchase = iterator.next();
                    ProductSku sku = this.pendingSku;
                    // With no pending SKU, each purchase is compared against a null product id.
                    if (a0.d0.h.e(sku != null ? sku.getProductId() : null, purchase.b(), false)) {
                        matching.add(purchase);
                    }
                }
                for (Purchase purchase : matching) {
                    // The raw JSON and signature are checked against publicKey. An IOException
                    // from the verifier leaves verified false and takes the failed-verification
                    // path.
                    String originalJson = purchase.a_4;
                    a0.y.c.j.b(originalJson, "it.originalJson");
                    String signature = purchase.b;
                    a0.y.c.j.b(signature, "it.signature");
                    boolean verified = false;
                    try {
                        verified = SignatureVerifier.verifyPurchase(this.publicKey, originalJson, signature);
                    } catch (IOException e) {
                    }

                    if (verified) {
                        String purchaseToken = purchase.a();
                        String developerPayload = purchase.c.optString("developerPayload");
                        b0.c.a.a.a acknowledgeParams = new b0.c.a.a.a(null);
                        acknowledgeParams.a = developerPayload;
                        acknowledgeParams.b = purchaseToken;
                        // A missing "acknowledged" field defaults to true, so only purchases
                        // explicitly marked unacknowledged are acknowledged here.
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            b0.c.a.a.d client = this.billingClient;
                            if (client != null) {
                                // AcknowledgeCallback emits the outcome later, so this path must
                                // not complete the subject itself. The continue skips the
                                // completion below.
                                client.a(acknowledgeParams, new AcknowledgeCallback(purchase, this, result));
                            }
                            continue;
                        }
                        // Already acknowledged, so success is emitted at once with the original
                        // code, 0.
                        l0.a.w.b<PurchaseResult> subject = this.resultSubject;
                        if (subject != null) {
                            subject.c(new PurchaseResult(true, purchase, result.a));
                        }

                        subject = this.resultSubject;
                        if (subject != null) {
                            subject.onComplete();
                        }

                        this.pendingSku = null;
                        continue;
                    }

                    l0.a.w.b<PurchaseResult> subject;
                    // Failed verification emits code 100 only while a purchase is pending. The
                    // subject is completed either way.
                    if (this.pendingSku != null) {
                        subject = this.resultSubject;
                        if (subject != null) {
                            subject.c(new PurchaseResult(false, null, 100));
                        }
                    }

                    subject = this.resultSubject;
                    if (subject != null) {
                        subject.onComplete();
                    }

                    this.pendingSku = null;
                }
            }
        } else if (result != null && result.a == 7) {
            // Code 7 counts as success but carries no Purchase object.
            if (this.pendingSku != null) {
                l0.a.w.b<PurchaseResult> subject = this.resultSubject;
                if (subject != null) {
                    subject.c(new PurchaseResult(true, null, 7));
                }
            }

            l0.a.w.b<PurchaseResult> subject = this.resultSubject;
            if (subject != null) {
                subject.onComplete();
            }

            this.pendingSku = null;
        } else {
            // A null result emits no value; only completion and the reset happen.
            if (result != null && this.pendingSku != null) {
                l0.a.w.b<PurchaseResult> subject = this.resultSubject;
                if (subject != null) {
                    subject.c(new PurchaseResult(false, null, result.a));
                }
            }

            l0.a.w.b<PurchaseResult> subject = this.resultSubject;
            if (subject != null) {
                subject.onComplete();
            }

            this.pendingSku = null;
        }

    }

    /**
     * Tears down the client's connection, service binding and executor, then drops the activity.
     */
    public final void endConnection() {
        // Cleared first so a later startServiceConnection2 does not short-circuit on a stale flag.
        this.connected = false;
        b0.c.a.a.j client = (b0.c.a.a.j) this.billingClient;
        Objects.requireNonNull(client);
        try {
            client.d.a();
            b0.c.a.a.j.f connection = client.i;
            if (connection != null) {
                // The connection's listener and flag b change together under that connection's own
                // lock.
                Object lock = connection.a_4;
                synchronized (lock) {
                    connection.c = null;
                    connection.b = true;
                }
            }
            // Unbinding needs both i and h. Nulling i keeps a repeated call from unbinding twice.
            if (client.i != null && client.h != null) {
                b0.c.a.b.a.f("BillingClient", "Unbinding from service.");
                client.e.unbindService(client.i);
                client.i = null;
            }
            client.h = null;
            ExecutorService executor = client.q_2;
            if (executor != null) {
                executor.shutdownNow();
                client.q_2 = null;
            }
        } catch (Exception e) {
            b0.c.a.b.a.g("BillingClient", "There was an exception while ending connection: " + e);
        } finally {
            // State 3 is set in finally, so it holds even if teardown throws.
            // startServiceConnection2 then refuses this client, and a new BillingHelper is needed.
            client.a_4 = 3;
        }
        // The activity reference is released here.
        this.activity = null;
    }

    /**
     * Buys one product. It connects, queries details for skuId's product, then starts the buy
     * flow. The returned stream yields the outcome through resultSubject, or a failure
     * PurchaseResult directly if connecting or the query fails.
     */
    public final l0.a.i<PurchaseResult> launchPurchaseFlow(ProductSku skuId, String oldSku, String skuType, String fromWhere) {
        a0.y.c.j.f(skuId, "skuId");
        a0.y.c.j.f(oldSku, "oldSku");
        a0.y.c.j.f(skuType, "skuType");
        a0.y.c.j.f(fromWhere, "fromWhere");
        ProductSku current = this.pendingSku;
        if (current != null) {
            String productId = current.getProductId();
            // A second launch for the product already pending gets ERROR (6) at once, and the
            // pending purchase keeps its state.
            if (productId != null && a0.d0.h.e(productId, skuId.getProductId(), false)) {
                PurchaseResult error = new PurchaseResult(false, null, 6);
                l0.a.i observable = new l0.a.u.e.d.a<>(error).b();
                a0.y.c.j.b(observable, "SingleJust.just(Purchase\u2026l, ERROR)).toObservable()");
                return observable;
            }
        }

        // Set before connecting, because the update callback filters on it and a failed connection
        // clears it.
        this.pendingSku = skuId;
        l0.a.i observable = this.startServiceConnection2().h(new l0.a.t.c() {
            @Override
            public Object apply(Object value) {
                ResultPair connection = (ResultPair) value;
                a0.y.c.j.f(connection, "it");
                l0.a.i next;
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
                    next = new l0.a.u.e.d.a<>(failure).b();
                }

                return next;
            }
        }, false, Integer.MAX_VALUE).h(new l0.a.t.c() {
            @Override
            public Object apply(Object value) {
                ResultPair details = (ResultPair) value;
                a0.y.c.j.f(details, "skuDetails");
                boolean success = (Boolean) details.success;
                int replacing = 0;
                String sku = null;
                l0.a.i next;
                if (success) {
                    // A new subject is created per launch and stored in resultSubject before the
                    // flow starts. That lets the update callback emit into the stream this call
                    // returns.
                    l0.a.w.b subject = new l0.a.w.b<>(new l0.a.w.b.c<>(16));
                    a0.y.c.j.b(subject, "ReplaySubject.create<PurchaseResult>()");
                    // Assumes a successful query returned at least one SkuDetails; an empty list
                    // would throw here.
                    SkuDetails skuDetails = (SkuDetails) ((ArrayList) details.data).get(0);
                    String replacedSku = oldSku;
                    p flowParams = new p();
                    flowParams.a = skuDetails;
                    // Any non-null oldSku marks the flow as a replacement, which requires k. An
                    // empty oldSku still counts but is not added to skusToReplace.
                    flowParams.b = replacedSku;
                    flowParams.c = null;
                    flowParams.d = false;
                    int enabled = 1;
                    // With e fixed at 1, the extra-params check below always applies, so launching
                    // requires l. prorationMode 1 is always sent.
                    flowParams.e = 1;
                    flowParams.f = null;
                    BillingHelper helper = BillingHelper.this;
                    helper.resultSubject = subject;
                    b0.c.a.a.d client = helper.billingClient;
                    Activity launchActivity = helper.activity;
                    b0.c.a.a.j clientImpl = (b0.c.a.a.j) client;
                    // Validates the flow params and starts the Play Store buy intent
                    launchFlow: {
                        if (!clientImpl.g()) {
                            clientImpl.d(r.n);
                        } else {
                            SkuDetails detailsForType = flowParams.a;
                            String itemType;
                            if (detailsForType == null) {
                                itemType = null;
                            } else {
                                itemType = detailsForType.b.optString("type");
                            }
                            SkuDetails detailsForSku = flowParams.a;
                            if (detailsForSku != null) {
                                sku = detailsForSku.a();
                            }
                            SkuDetails detailsForToken = flowParams.a;
                            int hasRewardToken;
                            // A rewardToken also requires l and adds the childDirected and
                            // underAgeOfConsent values below.
                            if (detailsForToken != null && detailsForToken.b.has("rewardToken")) {
                                hasRewardToken = 1;
                            } else {
                                hasRewardToken = 0;
                            }
                            // Checks run in this order, so the first unmet prerequisite decides
                            // the reported result.
                            if (sku == null) {
                                b0.c.a.b.a.g("BillingClient", "Please fix the input params. SKU can't be null.");
                                clientImpl.d(r.k);
                            } else if (itemType == null) {
                                b0.c.a.b.a.g("BillingClient", "Please fix the input params. SkuType can't be null.");
                                clientImpl.d(r.l);
                            } else if (itemType.equals("subs") && !clientImpl.j_2) {
                                b0.c.a.b.a.g("BillingClient", "Current client doesn't support subscriptions.");
                                clientImpl.d(r.p);
                            } else {
                                if (flowParams.b != null) {
                                    replacing = 1;
                                }
                                if (replacing != 0 && !clientImpl.k) {
                                    b0.c.a.b.a.g("BillingClient",
                                            "Current client doesn't support subscriptions update.");
                                    clientImpl.d(r.q_2);
                                } else if ((!flowParams.d && flowParams.c == null && flowParams.f == null && flowParams.e == 0 ? 0 : enabled) != 0 && !clientImpl.l) {
                                    b0.c.a.b.a.g("BillingClient",
                                            "Current client doesn't support extra params for buy intent.");
                                    clientImpl.d(r.g);
                                } else if (hasRewardToken != 0 && !clientImpl.l) {
                                    b0.c.a.b.a.g("BillingClient",
                                            "Current client doesn't support extra params for buy intent.");
                                    clientImpl.d(r.g);
                                } else {
                                    b0.c.a.b.a.f("BillingClient",
                                            "Constructing buy intent for " + sku + ", item type: " + itemType);
                                    Future future;
                                    if (clientImpl.l) {
                                        boolean supportsV9 = clientImpl.n;
                                        boolean pendingPurchasesEnabled = clientImpl.p;
                                        // Optional values enter the bundle only when set, so empty
                                        // strings, false and zero are left out.
                                        Bundle bundle = b0.c.c.a.a.T("playBillingLibraryVersion", clientImpl.b);
                                        int prorationMode = flowParams.e;
                                        if (prorationMode != 0) {
                                            bundle.putInt("prorationMode", prorationMode);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.c)) {
                                            bundle.putString("accountId", flowParams.c);
                                        }
                                        if (flowParams.d) {
                                            bundle.putBoolean("vr", true);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.b)) {
                                            bundle.putStringArrayList("skusToReplace",
                                                    new ArrayList<>(Arrays.asList(new String[]{flowParams.b})));
                                        }
                                        if (!TextUtils.isEmpty(flowParams.f)) {
                                            bundle.putString("developerId", flowParams.f);
                                        }
                                        if (supportsV9 && pendingPurchasesEnabled) {
                                            bundle.putBoolean("enablePendingPurchases", true);
                                        }
                                        if (!detailsForToken.b.optString("skuDetailsToken").isEmpty()) {
                                            bundle.putString("skuDetailsToken", detailsForToken.b.optString("skuDetailsToken"));
                                        }
                                        if (hasRewardToken != 0) {
                                            bundle.putString("rewardToken", detailsForToken.b.optString("rewardToken"));
                                            int childDirected = clientImpl.f_3;
                                            if (childDirected != 0) {
                                                bundle.putInt("childDirected", childDirected);
                                            }
                                            int underAgeOfConsent = clientImpl.g;
                                            if (underAgeOfConsent != 0) {
                                                bundle.putInt("underAgeOfConsent", underAgeOfConsent);
                                            }
                                        }
                                        // API version is 9 when n is set, else 7 when flowParams.d
                                        // is set, else 6. Here d is false, so it is 9 or 6.
                                        int apiVersion = 6;
                                        if (clientImpl.n) {
                                            apiVersion = 9;
                                        } else if (flowParams.d) {
                                            apiVersion = 7;
                                        }
                                        // Both this submission and the wait below use a 5000 ms
                                        // limit.
                                        future = clientImpl.e(new k(clientImpl, apiVersion, sku, itemType, bundle), 5000L, null);
                                    } else {
                                        future = replacing != 0 ? clientImpl.e(new l(clientImpl, flowParams, sku), 5000L, null)
                                                : clientImpl.e(new m(clientImpl, sku, itemType), 5000L, null);
                                    }
                                    try {
                                        // Timeout or cancellation reports r.o, and any other
                                        // exception r.n. Neither starts the activity.
                                        Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        int responseCode = b0.c.a.b.a.e(response, "BillingClient");
                                        String debugMessage = b0.c.a.b.a.d(response, "BillingClient");
                                        // A non-zero code is forwarded as a billing result with a
                                        // null purchase list, and no activity is started.
                                        if (responseCode != 0) {
                                            b0.c.a.b.a.g("BillingClient",
                                                    "Unable to buy item, Error response code: " + responseCode);
                                            q.b builder = q.a();
                                            builder.a = responseCode;
                                            builder.b = debugMessage;
                                            q billingResult = builder.a();
                                            clientImpl.d.b.a_4.a(billingResult, null);
                                            break launchFlow;
                                        }
                                        // Starting the activity ends this step; no outcome is
                                        // emitted here.
                                        Intent intent = new Intent(launchActivity, ProxyBillingActivity.class);
                                        intent.putExtra("result_receiver", clientImpl.r_2);
                                        intent.putExtra("BUY_INTENT",
                                                (PendingIntent) response.getParcelable("BUY_INTENT"));
                                        launchActivity.startActivity(intent);
                                    } catch (TimeoutException | CancellationException e) {
                                        b0.c.a.b.a.g("BillingClient",
                                                "Time out while launching billing flow: ; for sku: " + sku
                                                + "; try to reconnect");
                                        clientImpl.d(r.o);
                                        break launchFlow;
                                    } catch (Exception e) {
                                        b0.c.a.b.a.g("BillingClient",
                                                "Exception while launching billing flow: ; for sku: " + sku
                                                + "; try to reconnect");
                                        clientImpl.d(r.n);
                                        break launchFlow;
                                    }
                                    q okResult = r.m;
                                }
                            }
                        }
                    }
                    // Returned even when the block exited early, so after a successful details
                    // query callers always wait on resultSubject.
                    next = subject;
                } else {
                    // Cleared so a retry for the same product is not rejected as already pending.
                    BillingHelper.this.pendingSku = null;
                    PurchaseResult failure = new PurchaseResult(false, null, details.responseCode);
                    next = new l0.a.u.e.d.a<>(failure).b();
                }

                return next;
            }
        }, false, Integer.MAX_VALUE);
        a0.y.c.j.b(observable, "observable");
        return observable;
    }

    /**
     * Connects if needed, then loads owned purchases through PurchasesLoader.
     */
    public final l0.a.i<ResultPair<Boolean, Purchase.a>> queryPurchases() {
        l0.a.i observable = this.startServiceConnection2().h(new PurchasesLoader(this), false, Integer.MAX_VALUE);
        a0.y.c.j.b(observable, "startServiceConnection()\u2026      }\n                }");
        return observable;
    }

    public final l0.a.i<ResultPair<Boolean, ArrayList<SkuDetails>>> querySkuDetails(String itemType, List<String> skuList) {
        a0.y.c.j.f(itemType, "itemType");
        a0.y.c.j.f(skuList, "skuList");
        return this.startServiceConnection2().h(new SkuDetailsMapper<>(this, skuList, itemType), false, Integer.MAX_VALUE);
    }

    /**
     * Emits one connection result and completes. That is success with code 0, or failure carrying
     * the setup code, or null when there was none. Already connected means success without
     * touching the client.
     */
    public final l0.a.i<ResultPair<Boolean, Integer>> startServiceConnection2() {
        if (this.connected) {
            ResultPair connectedResult = new ResultPair<>(Boolean.TRUE, Integer.valueOf(0), null, 4);
            l0.a.i observable = b0.a.a.h.d.Q1(new l0.a.u.e.c.l<>(connectedResult));
            a0.y.c.j.b(observable, "Observable.just(EventResult(true, OK))");
            return observable;
        }
        l0.a.i observable = l0.a.i.e(new l0.a.k() {
            @Override
            public final void a(l0.a.j emitter) {
                a0.y.c.j.f(emitter, "it");
                b0.c.a.a.d client = BillingHelper.this.billingClient;
                o listener = new o() {
                    @Override
                    public void a(q result) {
                        Integer okCode = 0;
                        Integer missingCode = null;
                        if (result != null && result.a == 0) {
                            // connected is set only here, after a setup result with code 0.
                            BillingHelper.this.connected = true;
                            ResultPair connectedResult = new ResultPair<>(Boolean.TRUE, okCode, null, 4);
                            ((l0.a.u.e.c.b.a) emitter).c(connectedResult);
                            ((l0.a.u.e.c.b.a) emitter).a();
                        } else {
                            // A failed setup abandons any pending purchase.
                            BillingHelper.this.pendingSku = null;
                            ResultPair failure = new ResultPair<>(Boolean.FALSE, okCode, result != null ? Integer.valueOf(result.a) : missingCode);
                            ((l0.a.u.e.c.b.a) emitter).c(failure);
                            ((l0.a.u.e.c.b.a) emitter).a();
                        }
                    }

                    @Override
                    public void b() {
                        // A disconnect clears connected so the next call reconnects, and emits
                        // failure with -1.
                        BillingHelper.this.connected = false;
                        ResultPair disconnected = new ResultPair<>(Boolean.FALSE, Integer.valueOf(-1), null, 4);
                        ((l0.a.u.e.c.b.a) emitter).c(disconnected);
                        ((l0.a.u.e.c.b.a) emitter).a();
                    }
                };
                // Connects to the Play billing service unless already connected or connecting
                b0.c.a.a.j clientImpl = (b0.c.a.a.j) client;
                if (clientImpl.g()) {
                    b0.c.a.b.a.f("BillingClient", "Service connection is valid. No need to re-initialize.");
                    listener.a(r.m);
                } else {
                    // Per the logs, state 1 means connecting and 3 means closed. Any other state
                    // starts a new bind.
                    int state = clientImpl.a_4;
                    if (state == 1) {
                        b0.c.a.b.a.g("BillingClient",
                                "Client is already in the process of connecting to billing service.");
                        listener.a(r.d);
                    } else if (state == 3) {
                        b0.c.a.b.a.g("BillingClient",
                                "Client was already closed and can't be reused. Please create another instance.");
                        listener.a(r.n);
                    } else {
                        // Marked as connecting before binding, so an overlapping call gets r.d
                        // instead of binding twice.
                        clientImpl.a_4 = 1;
                        b0.c.a.a.c broadcastManager = clientImpl.d;
                        b0.c.a.a.c.b receiver = broadcastManager.b;
                        Context context = broadcastManager.a_4;
                        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        // The flag keeps the receiver from being registered twice across
                        // reconnects.
                        if (!receiver.b) {
                            context.registerReceiver(broadcastManager.b, filter);
                            receiver.b = true;
                        }
                        b0.c.a.b.a.f("BillingClient", "Starting in-app billing setup.");
                        clientImpl.i = clientImpl.new f(listener, null);
                        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        // The intent is limited to the Play Store package. The resolved component
                        // is checked again before the explicit bind.
                        intent.setPackage("com.android.vending");
                        List<ResolveInfo> services = clientImpl.e.getPackageManager().queryIntentServices(intent, 0);
                        if (services != null && !services.isEmpty()) {
                            ServiceInfo serviceInfo = services.get(0).serviceInfo;
                            if (serviceInfo != null) {
                                String packageName = serviceInfo.packageName;
                                String name = serviceInfo.name;
                                if ("com.android.vending".equals(packageName) && name != null) {
                                    ComponentName component = new ComponentName(packageName, name);
                                    Intent explicitIntent = new Intent(intent);
                                    explicitIntent.setComponent(component);
                                    explicitIntent.putExtra("playBillingLibraryVersion", clientImpl.b);
                                    // Flag 1 is Context.BIND_AUTO_CREATE. On a successful bind the
                                    // listener is not called here.
                                    if (clientImpl.e.bindService(explicitIntent, clientImpl.i, 1)) {
                                        b0.c.a.b.a.f("BillingClient", "Service was bonded successfully.");
                                        return;
                                    }
                                    b0.c.a.b.a.g("BillingClient", "Connection to Billing service is blocked.");
                                } else {
                                    b0.c.a.b.a.g("BillingClient", "The device doesn't have valid Play Store.");
                                }
                            }
                        }
                        // Reached when no service resolves, the component is not from the Play
                        // Store, or the bind is refused. The state returns to 0 so a later call
                        // can retry.
                        clientImpl.a_4 = 0;
                        b0.c.a.b.a.f("BillingClient", "Billing service unavailable on device.");
                        listener.a(r.c);
                    }
                }
            }
        });
        a0.y.c.j.b(observable, "Observable.create<EventR\u2026         })\n            }");
        return observable;
    }
}
