// Stand-in for Play Billing's BillingClientImpl, with the internal members the project's inlined connect, buy and
// end-connection code uses. A bound service connection talks to the stand-in InAppBillingService (which supports
// every API version); results of the public calls arrive on the main looper.
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl extends BillingClient {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int clientState;
    public final String qualifiedVersionNumber = "3.0.3";
    public final BillingBroadcastManager broadcastManager;
    public final Context context;
    public final int childDirected;
    public final int underAgeOfConsent;
    public final boolean enablePendingPurchases;
    public InAppBillingService service;
    public BillingServiceConnection serviceConnection;
    public boolean subscriptionsSupported;
    public boolean subscriptionUpdateSupported;
    public boolean iabV6Supported;
    public boolean iabV9Supported;
    public ExecutorService executorService;
    /** Passed to ProxyBillingActivity; the stand-in store answers by broadcast, so there is none. */
    public ResultReceiver resultReceiver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BillingClientImpl(Context context, int childDirected, int underAgeOfConsent, boolean enablePendingPurchases, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.childDirected = childDirected;
        this.underAgeOfConsent = underAgeOfConsent;
        this.enablePendingPurchases = enablePendingPurchases;
        this.broadcastManager = new BillingBroadcastManager(this.context, listener);
    }

    public boolean isReady() {
        return clientState == 2 && service != null && serviceConnection != null;
    }

    /** Reports a failed call to the purchases listener. */
    public void reportPurchasesUpdated(BillingResult result) {
        broadcastManager.receiver.listener.onPurchasesUpdated(result, null);
    }

    public <T> Future<T> executeAsync(Callable<T> task, long timeoutMs, Runnable onTimeout) {
        if (executorService == null) executorService = Executors.newCachedThreadPool();
        Future<T> future = executorService.submit(task);
        mainHandler.postDelayed(() -> {
            if (!future.isDone() && future.cancel(true) && onTimeout != null) onTimeout.run();
        }, timeoutMs * 95 / 100);
        return future;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // A null sku type is not checked here and fails in the service's lookup, whereas Play
        // Billing answers an empty type with the NULL_SKU_TYPE result.
        if (!isReady()) return new Purchase.PurchasesResult(BillingResults.SERVICE_DISCONNECTED, null);
        return new Purchase.PurchasesResult(BillingResults.OK, service.getPurchases(skuType));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> list = new ArrayList<>();
        try {
            // Each requested sku gets an entry holding only its id and type, with no price,
            // whatever the store holds, whereas Play Billing fills the details from the store's
            // answer.
            for (String sku : params.skus)
                list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.skuType).toString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        boolean ready = isReady();
        mainHandler.post(() -> detailsListener.onSkuDetailsResponse(ready ? BillingResults.OK : BillingResults.SERVICE_DISCONNECTED,
                ready ? list : Collections.emptyList()));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        // The params are never read and nothing reaches the store, so the result depends only on
        // the connection, whereas Play Billing sends the token to the store and reports its
        // answer.
        BillingResult result = isReady() ? BillingResults.OK : BillingResults.SERVICE_DISCONNECTED;
        mainHandler.post(() -> ackListener.onAcknowledgePurchaseResponse(result));
    }

    public final class BillingServiceConnection implements ServiceConnection {
        public final Object lock = new Object();
        public boolean disconnected;
        public BillingClientStateListener listener;

        public BillingServiceConnection(BillingClientStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (lock) {
                if (disconnected) return;
                service = new InAppBillingService(context);
                subscriptionsSupported = subscriptionUpdateSupported = iabV6Supported = iabV9Supported = true;
                clientState = 2;
                if (listener != null) listener.onBillingSetupFinished(BillingResults.OK);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock) {
                service = null;
                clientState = 0;
                if (listener != null) listener.onBillingServiceDisconnected();
            }
        }
    }
}
