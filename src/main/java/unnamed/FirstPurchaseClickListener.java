/*
 * A click listener shared by the buttons of a first-purchase screen, with the branch chosen by the
 * action code given at construction. Codes 0 and 2 select the monthly or lifetime plan: they check
 * one of three purchase buttons, restart the looping continue-button animation, start a purchase
 * and record the plan's product id. Code 1 does the same for the yearly plan through the
 * activity's setupDefaultSelection. Code 3 buys whatever plan is current and logs its id, codes 4
 * and 5 open external pages, and code 6 restores purchases. Each branch reads and writes fields on
 * the activity held in target.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.SkuBean;
import com.taltarix.sliderget.view.activity.FirstPurchaseActivity;
import com.taltarix.sliderget.view.customized_view.PurchaseButtonView;

import app.billing.ProductSku;
import app.analytics.AnalyticsKt;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import java.util.HashMap;
import java.util.Objects;

/**
 * Every action code casts target to FirstPurchaseActivity on each click, so any other object fails
 * with ClassCastException.
 */
public final class FirstPurchaseClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 6 are handled, and anything else throws.
     */
    public final int action;
    public final Object target;

    public FirstPurchaseClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FirstPurchaseActivity firstPurchaseActivity = (FirstPurchaseActivity) this.target;
                SkuBean skuBean = firstPurchaseActivity.monthlyItem;
                // When the monthly item is not loaded, currentProduct keeps its earlier value, so
                // code 3 would buy that earlier selection even though this button is shown
                // checked.
                if (skuBean != null) {
                    firstPurchaseActivity.currentProduct = skuBean;
                }
                ((PurchaseButtonView) firstPurchaseActivity.findCachedView(R.id.view_first)).setChecked(true);
                ((PurchaseButtonView) firstPurchaseActivity.findCachedView(R.id.view_second)).setChecked(false);
                ((PurchaseButtonView) firstPurchaseActivity.findCachedView(R.id.view_third)).setChecked(false);
                LottieAnimationView lottieAnimationView = (LottieAnimationView) firstPurchaseActivity.findCachedView(R.id.btn_continue);
                lottieAnimationView.setImageAssetsFolder("vipBtn/images");
                ((LottieAnimationView) firstPurchaseActivity.findCachedView(R.id.btn_continue)).setAnimation("vipBtn/data.json");
                LottieAnimationView lottieAnimationView2 = (LottieAnimationView) firstPurchaseActivity.findCachedView(R.id.btn_continue);
                // A repeat count of -1 makes Lottie loop the animation until it is stopped.
                lottieAnimationView2.setRepeatCount(-1);
                ((LottieAnimationView) firstPurchaseActivity.findCachedView(R.id.btn_continue)).playAnimation();
                FirstPurchaseActivity firstPurchaseActivity2 = (FirstPurchaseActivity) this.target;
                ProductSku productSku = firstPurchaseActivity2.monthlyItem;
                // A missing item or a missing type falls back to type 0. For example, a null
                // monthlyItem leads to purchase(null, 0).
                Integer type = productSku != null ? productSku.getType() : null;
                int intValue = type != null ? type.intValue() : 0;
                firstPurchaseActivity2.purchase(productSku, intValue);
                FirstPurchaseActivity firstPurchaseActivity3 = (FirstPurchaseActivity) this.target;
                ProductSku productSku2 = firstPurchaseActivity3.monthlyItem;
                String productId = productSku2 != null ? productSku2.getProductId() : null;
                // The previous fallbackProductId is kept when the item or its id is null, so the
                // field only ever changes to a non-null id.
                firstPurchaseActivity3.fallbackProductId = productId != null ? productId : ((FirstPurchaseActivity) this.target).fallbackProductId;
                HashMap<String, Object> map = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    // The event is sent with an empty parameter map, and nothing is logged when no
                    // sink is installed.
                    sink.logEvent("MonthlyButtonClick", map);
                }
                return;
            case 1:
                FirstPurchaseActivity purchaseActivity = (FirstPurchaseActivity) this.target;
                int i = FirstPurchaseActivity.initialIndex;
                // The yearly branch leaves button checking to setupDefaultSelection instead of
                // setting the three buttons and the animation inline as codes 0 and 2 do.
                purchaseActivity.setupDefaultSelection();
                FirstPurchaseActivity firstPurchaseActivity4 = (FirstPurchaseActivity) this.target;
                ProductSku productSku3 = firstPurchaseActivity4.yearlyItem;
                Integer type2 = productSku3 != null ? productSku3.getType() : null;
                int intValue2 = type2 != null ? type2.intValue() : 0;
                firstPurchaseActivity4.purchase(productSku3, intValue2);
                FirstPurchaseActivity firstPurchaseActivity5 = (FirstPurchaseActivity) this.target;
                ProductSku productSku4 = firstPurchaseActivity5.yearlyItem;
                String productId2 = productSku4 != null ? productSku4.getProductId() : null;
                firstPurchaseActivity5.fallbackProductId = productId2 != null ? productId2 : ((FirstPurchaseActivity) this.target).fallbackProductId;
                // Only the yearly click passes the activity's source to tracking. The monthly and
                // lifetime clicks log fixed event names with empty maps.
                AnalyticsKt.trackYearlyButtonClick(EventLogger.INSTANCE, ((FirstPurchaseActivity) this.target).source);
                return;
            case 2:
                // The lifetime branch logs before it touches the activity, while the monthly
                // branch logs only after the purchase has started.
                HashMap<String, Object> map2 = new HashMap<>();
                EventSink sink2 = EventLogger.sink;
                if (sink2 != null) {
                    sink2.logEvent("LifeTimeButtonClick", map2);
                }
                FirstPurchaseActivity firstPurchaseActivity6 = (FirstPurchaseActivity) this.target;
                SkuBean skuBean2 = firstPurchaseActivity6.lifetimeItem;
                if (skuBean2 != null) {
                    firstPurchaseActivity6.currentProduct = skuBean2;
                }
                ((PurchaseButtonView) firstPurchaseActivity6.findCachedView(R.id.view_first)).setChecked(false);
                ((PurchaseButtonView) firstPurchaseActivity6.findCachedView(R.id.view_second)).setChecked(false);
                ((PurchaseButtonView) firstPurchaseActivity6.findCachedView(R.id.view_third)).setChecked(true);
                LottieAnimationView lottieAnimationView3 = (LottieAnimationView) firstPurchaseActivity6.findCachedView(R.id.btn_continue);
                lottieAnimationView3.setImageAssetsFolder("vipBtn/images");
                ((LottieAnimationView) firstPurchaseActivity6.findCachedView(R.id.btn_continue)).setAnimation("vipBtn/data.json");
                LottieAnimationView lottieAnimationView4 = (LottieAnimationView) firstPurchaseActivity6.findCachedView(R.id.btn_continue);
                lottieAnimationView4.setRepeatCount(-1);
                ((LottieAnimationView) firstPurchaseActivity6.findCachedView(R.id.btn_continue)).playAnimation();
                FirstPurchaseActivity firstPurchaseActivity7 = (FirstPurchaseActivity) this.target;
                ProductSku productSku5 = firstPurchaseActivity7.lifetimeItem;
                Integer type3 = productSku5 != null ? productSku5.getType() : null;
                // The lifetime branch defaults the purchase type to 1, not 0 as in the monthly and
                // yearly branches. For example, a null lifetimeItem calls purchase(null, 1).
                int intValue3 = type3 != null ? type3.intValue() : 1;
                firstPurchaseActivity7.purchase(productSku5, intValue3);
                FirstPurchaseActivity firstPurchaseActivity8 = (FirstPurchaseActivity) this.target;
                ProductSku productSku6 = firstPurchaseActivity8.lifetimeItem;
                String productId3 = productSku6 != null ? productSku6.getProductId() : null;
                firstPurchaseActivity8.fallbackProductId = productId3 != null ? productId3 : ((FirstPurchaseActivity) this.target).fallbackProductId;
                return;
            case 3:
                FirstPurchaseActivity firstPurchaseActivity9 = (FirstPurchaseActivity) this.target;
                // currentProduct is read three times and its value is dereferenced directly,
                // so the current product must be non-null here.
                SkuBean selectedProduct = firstPurchaseActivity9.currentProduct;
                Integer type4 = ((FirstPurchaseActivity) this.target).currentProduct.getType();
                firstPurchaseActivity9.purchase(selectedProduct, type4 != null ? type4.intValue() : 0);
                FirstPurchaseActivity firstPurchaseActivity10 = (FirstPurchaseActivity) this.target;
                String productId4 = firstPurchaseActivity10.currentProduct.getProductId();
                // The ternary is written the other way round here, but the rule is the same as in
                // the other branches: the old id is kept when the current product has none.
                firstPurchaseActivity10.fallbackProductId = productId4 == null ? ((FirstPurchaseActivity) this.target).fallbackProductId : productId4;
                FirstPurchaseActivity firstPurchaseActivity11 = (FirstPurchaseActivity) this.target;
                // This reads back the value just stored, so the event reports currentProduct's id
                // or, when it has none, the earlier fallback.
                String purchaseId = firstPurchaseActivity11.fallbackProductId;
                HashMap<String, Object> map3 = new HashMap<>();
                map3.put("purchaseId", purchaseId);
                EventSink sink3 = EventLogger.sink;
                if (sink3 != null) {
                    sink3.logEvent("ContinueButtonClick", map3);
                }
                return;
            case 4:
                FirstPurchaseActivity firstPurchaseActivity15 = (FirstPurchaseActivity) this.target;
                // Throws NullPointerException if target is null, before any intent is built.
                Objects.requireNonNull(firstPurchaseActivity15);
                Uri parse = Uri.parse("https://docs.google.com/document/d/e/EXAMPLE_DOCUMENT_ID/pub");
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                try {
                    firstPurchaseActivity15.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 5:
                FirstPurchaseActivity firstPurchaseActivity16 = (FirstPurchaseActivity) this.target;
                Objects.requireNonNull(firstPurchaseActivity16);
                Uri parse2 = Uri.parse("https://t.me/example_contact");
                Intent intent2 = new Intent("android.intent.action.VIEW", parse2);
                try {
                    // Same pattern as code 4: a failure to launch is ignored.
                    firstPurchaseActivity16.startActivity(intent2);
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 6:
                ((FirstPurchaseActivity) this.target).restorePurchases();
                return;
            default:
                // throw null raises NullPointerException for any code outside 0 to 6.
                throw null;
        }
    }
}
