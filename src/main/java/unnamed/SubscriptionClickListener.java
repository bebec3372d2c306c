/*
 * Click handler with two roles chosen by id. Id 0 buys the yearly item on a FirstPurchaseActivity
 * target. Id 1 dismisses a Dialog target. Each logs a tap event through EventLogger's sink, which
 * is skipped when no sink is set.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import app.billing.ProductSku;
import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.taltarix.sliderget.view.activity.FirstPurchaseActivity;

import java.util.HashMap;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public SubscriptionClickListener(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            FirstPurchaseActivity firstPurchaseActivity = (FirstPurchaseActivity) this.target;
            String name = firstPurchaseActivity.source;
            HashMap hashMap = new HashMap();
            // The screen's source goes into the SecondSubTryClick event under the key
            // SecondContinueClick; HashMap stores a null source as a null value.
            hashMap.put("SecondContinueClick", name);
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                eventSink.track("SecondSubTryClick", hashMap);
            }
            // The event is tracked before the purchase starts, so it is logged even if purchase
            // fails.
            ProductSku productSku = firstPurchaseActivity.yearlyItem;
            // With no yearly item, purchase receives null and type 0.
            Integer type = productSku != null ? productSku.getType() : null;
            firstPurchaseActivity.purchase(productSku, type != null ? type : 0);
        } else if (i == 1) {
            // The dialog is closed through TemplateStore before the close event is tracked.
            TemplateStore.INSTANCE.safeDismiss((Dialog) this.target);
            EventSink eventSink2 = EventLogger.sink;
            if (eventSink2 != null) {
                eventSink2.track("SecondSubInterfaceClosedClick", new HashMap());
            }
        } else {
            // Any id other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }
}
