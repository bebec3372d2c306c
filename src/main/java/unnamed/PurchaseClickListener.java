/*
 * One click handler serves several buttons on the purchase screen: id picks the action, and target
 * is the PurchaseActivity it acts on. The branches read and write that activity's fields directly.
 * Taps are reported through EventLogger's static sink, and when the sink is null those events are
 * silently dropped.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.analytics.AnalyticsKt;
import app.billing.ProductSku;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.taltarix.sliderget.model.SkuBean;
import com.taltarix.sliderget.view.activity.PurchaseActivity;

import java.util.HashMap;
import java.util.Objects;

/**
 * Id 0 buys the yearly item, 1 closes the screen, 2 and 3 open fixed web pages, and 4 restores
 * purchases.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public PurchaseClickListener(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            PurchaseActivity purchaseActivity = (PurchaseActivity) this.target;
            SkuBean skuBean = purchaseActivity.yearlyItem;
            // When no yearly item is loaded, currentProduct keeps its earlier value, and purchase
            // is still called with a null item.
            if (skuBean != null) {
                purchaseActivity.currentProduct = skuBean;
            }
            PurchaseActivity purchaseActivity2 = (PurchaseActivity) this.target;
            // A missing item, or an item without a type, falls back to type 0.
            Integer type = skuBean != null ? skuBean.getType() : null;
            purchaseActivity2.purchase(skuBean, type != null ? type : 0);
            PurchaseActivity purchaseActivity3 = (PurchaseActivity) this.target;
            ProductSku productSku = purchaseActivity3.yearlyItem;
            // The yearly item's product id overwrites defaultProductId; without one, the old
            // default is written back unchanged.
            String productId = productSku != null ? productSku.getProductId() : null;
            if (productId == null) {
                productId = purchaseActivity3.defaultProductId;
            }
            purchaseActivity3.defaultProductId = productId;
            // The analytics purchase click and a separate InnerSubTryButtonClick event both fire
            // on every tap, whether or not a purchase started.
            AnalyticsKt.trackPurchaseClick(EventLogger.INSTANCE, purchaseActivity3.source);
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                eventSink.track("InnerSubTryButtonClick", new HashMap());
            }
        } else if (i == 1) {
            ((PurchaseActivity) this.target).finish();
            // finish is called first, then two close events are tracked, each with an empty map.
            HashMap hashMap = new HashMap();
            EventSink eventSink2 = EventLogger.sink;
            if (eventSink2 != null) {
                eventSink2.track("SubscriptionInterfaceClosedClick", hashMap);
            }
            EventSink eventSink3 = EventLogger.sink;
            if (eventSink3 != null) {
                eventSink3.track("InnerSubTryCloseClick", new HashMap());
            }
        } else if (i == 2) {
            Objects.requireNonNull((PurchaseActivity) this.target);
            // Any exception from startActivity, such as no installed app able to open the page, is
            // swallowed, so the tap simply does nothing.
            try {
                ((PurchaseActivity) this.target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://docs.example/document/pub")));
            } catch (Exception ignored) {
            }
        } else if (i == 3) {
            Objects.requireNonNull((PurchaseActivity) this.target);
            // Same handling as the page above: a failure to open it is ignored.
            try {
                ((PurchaseActivity) this.target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://contact.example/support")));
            } catch (Exception ignored) {
            }
        } else if (i == 4) {
            ((PurchaseActivity) this.target).restorePurchases();
        } else {
            // Ids outside 0 to 4 throw a NullPointerException.
            throw null;
        }
    }
}
