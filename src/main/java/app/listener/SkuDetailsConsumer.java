/*
 * Applies a billing query result to the app's in-app purchase config. For each SkuDetails in the
 * result, it checks the yearly, monthly and lifetime items of AppConfigManager's IapConfig in that
 * order. Every item whose product id ends with the SKU gets the details through updateSkuBean. Any
 * missing link (no config bean, no iap_config, no item or a null product id) skips that item
 * without error. One SKU can update several items, and a SKU that matches none is ignored.
 */
package app.listener;

import com.android.billingclient.api.SkuDetails;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.IapConfig;

import app.billing.ProductSku;
import app.billing.ResultPair;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SkuDetailsConsumer<T> implements Consumer {
    /**
     * Single shared instance; it holds no state, so one object can serve every subscription.
     */
    public static final SkuDetailsConsumer INSTANCE = new SkuDetailsConsumer<>();

    @Override
    public void accept(Object obj) {
        // A result that is not a ResultPair throws ClassCastException, and a null data throws
        // NullPointerException as the loop starts.
        ResultPair result = (ResultPair) obj;
        // result.data is cast unchecked. Every element must be a SkuDetails, or the loop
        // throws ClassCastException.
        for (SkuDetails skuDetails : (Iterable<SkuDetails>) result.data) {
            // Fetched again for each SKU, so a config set while the loop runs is seen by later
            // SKUs.
            AppConfigManager appConfigManager = AppConfigManager.INSTANCE;
            AppConfigBean appConfigBean = appConfigManager.getAppConfigBean();
            if (appConfigBean != null) {
                IapConfig iapConfig = appConfigBean.getIap_config();
                if (iapConfig != null) {
                    ProductSku yearlyItem = iapConfig.getYearlyItem();
                    if (yearlyItem != null) {
                        String productId = yearlyItem.getProductId();
                        if (productId != null) {
                            String sku = skuDetails.getSku();
                            Intrinsics.checkNotNullExpressionValue(sku, "skuDetails.sku");
                            // The product id must end with the SKU, matched case-sensitively. Id
                            // "com.app.yearly_01" matches SKU "yearly_01" but not "Yearly_01", and
                            // a short SKU such as "01" would also match "monthly_01" in the next
                            // check.
                            if (StringsKt.endsWith(productId, sku, false)) {
                                // The config is read a second time instead of reusing yearlyItem,
                                // so the update goes to whatever item this read returns.
                                AppConfigBean appConfigBean2 = appConfigManager.getAppConfigBean();
                                if (appConfigBean2 != null) {
                                    IapConfig iapConfig2 = appConfigBean2.getIap_config();
                                    if (iapConfig2 != null) {
                                        ProductSku yearlyItem2 = iapConfig2.getYearlyItem();
                                        if (yearlyItem2 != null) {
                                            yearlyItem2.updateSkuBean(skuDetails);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // No else links the three checks, so a SKU already matched to the yearly item is still
            // tested against monthly and lifetime.
            AppConfigBean appConfigBean3 = appConfigManager.getAppConfigBean();
            if (appConfigBean3 != null) {
                IapConfig iapConfig = appConfigBean3.getIap_config();
                if (iapConfig != null) {
                    ProductSku monthlyItem = iapConfig.getMonthlyItem();
                    if (monthlyItem != null) {
                        String productId = monthlyItem.getProductId();
                        if (productId != null) {
                            String sku = skuDetails.getSku();
                            Intrinsics.checkNotNullExpressionValue(sku, "skuDetails.sku");
                            // The same suffix rule as the yearly check; a null or missing config
                            // at any step just skips the monthly item.
                            if (StringsKt.endsWith(productId, sku, false)) {
                                AppConfigBean appConfigBean4 = appConfigManager.getAppConfigBean();
                                if (appConfigBean4 != null) {
                                    IapConfig iapConfig2 = appConfigBean4.getIap_config();
                                    if (iapConfig2 != null) {
                                        ProductSku monthlyItem2 = iapConfig2.getMonthlyItem();
                                        if (monthlyItem2 != null) {
                                            monthlyItem2.updateSkuBean(skuDetails);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Lifetime is checked last; if ids in several items end with the same SKU, all of them
            // get the same SkuDetails.
            AppConfigBean appConfigBean5 = appConfigManager.getAppConfigBean();
            if (appConfigBean5 != null) {
                IapConfig iapConfig = appConfigBean5.getIap_config();
                if (iapConfig != null) {
                    ProductSku lifetimeItem = iapConfig.getLifetimeItem();
                    if (lifetimeItem != null) {
                        String productId = lifetimeItem.getProductId();
                        if (productId != null) {
                            String sku = skuDetails.getSku();
                            Intrinsics.checkNotNullExpressionValue(sku, "skuDetails.sku");
                            if (StringsKt.endsWith(productId, sku, false)) {
                                AppConfigBean appConfigBean6 = appConfigManager.getAppConfigBean();
                                if (appConfigBean6 != null) {
                                    IapConfig iapConfig2 = appConfigBean6.getIap_config();
                                    if (iapConfig2 != null) {
                                        ProductSku lifetimeItem2 = iapConfig2.getLifetimeItem();
                                        if (lifetimeItem2 != null) {
                                            lifetimeItem2.updateSkuBean(skuDetails);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
