/*
 * Base activity that runs in-app purchases and restores through billingManager's reactive queries,
 * with subclasses supplying the products and the sku type. purchase queries owned purchases, lets
 * PurchaseMapper either report an owned item or launch the billing flow, and routes the outcome
 * through PurchaseSuccessConsumer or PurchaseErrorConsumer to onPurchaseResult, since the activity
 * is itself the PurchaseListener. restorePurchases runs the same query and reports success only
 * when an owned product is a subscription or a forever subscription. onCreate must run first,
 * because it sets source and creates billingManager, both of which PurchaseMapper reads.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.taltarix.premoment.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public abstract class PurchaseActivity2 extends AppCompatActivity implements PurchaseListener {
    public static final int NO_FLAGS = 0;
    /**
     * Set in onCreate from the "fromWhere" intent extra, defaulting to "unknown", and passed by
     * PurchaseMapper to launchPurchaseFlow.
     */
    public String source = "unknown";
    /**
     * Created in onCreate; purchase and restorePurchases stop early while it is null, and
     * PurchaseMapper reads it to launch the flow.
     */
    public BillingHelper billingManager;

    /**
     * The app's products; restorePurchases and PurchaseMapper match owned skus against these
     * product ids.
     */
    public abstract ArrayList<ProductSku> getProducts();

    public abstract String getSkuType();

    /**
     * subIndex only selects the sku type, so purchase(p, 0) uses "subs" and purchase(p, 2) uses
     * "inapp"; a null product or product id does nothing.
     */
    public void purchase(final ProductSku productSku, int subIndex) {
        // 0 buys a subscription, anything else a one-time product
        final String skuTypeFinal;
        if (subIndex != 0) {
            skuTypeFinal = "inapp";
        } else {
            skuTypeFinal = "subs";
        }

        if (productSku != null) {
            final String productId = productSku.getProductId();
            if (productId != null) {
                final KProgressHUD progressDialog = KProgressHUD.create(this);
                progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                progressDialog.setCancellable(false);
                progressDialog.setAnimationSpeed(2);
                progressDialog.setDimAmount(0.5f);
                progressDialog.show();
                if (billingManager == null) return;
                // Owned purchases are queried first so PurchaseMapper can stop at an item already
                // bought or pass another owned product as the old sku; false means errors are not
                // delayed, and 2147483647 (Integer.MAX_VALUE) leaves inner concurrency unbounded.
                Observable purchaseFlow = billingManager.queryPurchases().flatMap(new PurchaseMapper<>(productId, this, skuTypeFinal, productSku), false, 2147483647);
                if (purchaseFlow != null) {
                    // Success and error both end in onPurchaseResult. Completion only runs
                    // progressDialog.dismiss().
                    purchaseFlow.subscribe(new PurchaseSuccessConsumer<>(progressDialog, this, skuTypeFinal, productSku), new PurchaseErrorConsumer<>(progressDialog, this, skuTypeFinal, productSku), new PurchaseCompleteAction(progressDialog), Functions.emptyConsumer());
                }
            }
        }
    }

    @SuppressLint({"CheckResult"})
    public void restorePurchases() {
        final KProgressHUD progressDialog = KProgressHUD.create(this);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setCancellable(false);
        progressDialog.setAnimationSpeed(2);
        progressDialog.setDimAmount(0.5f);
        progressDialog.show();
        if (billingManager == null) return;
        billingManager.queryPurchases().subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                // ResultPair.success is read as a Boolean and data as a PurchasesResult, the same
                // shape PurchaseMapper expects from queryPurchases.
                ResultPair result = (ResultPair) o;

                if ((Boolean) result.success) {
                    Iterable<Purchase> purchases = ((Purchase.PurchasesResult) result.data).getPurchasesList();
                    boolean hasSubscription = purchased(purchases);

                    if (hasSubscription) {
                        // Exceptions here are swallowed so that progressDialog.dismiss() below still
                        // runs.
                        try {
                            // No toast is shown once the activity is finishing; the duration 1
                            // equals Toast.LENGTH_LONG.
                            if (!isFinishing())
                                Toast.makeText(PurchaseActivity2.this, R.string.toast_restore_success, 1).show();
                            // A restore is reported as a successful result with no data and code
                            // 0, through the same listener call that purchase uses.
                            onPurchaseResult(new PurchaseResult(true, null, 0));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            if (!isFinishing())
                                Toast.makeText(PurchaseActivity2.this, R.string.toast_restore_failed, Toast.LENGTH_LONG).show();
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    try {
                        if (!isFinishing())
                            Toast.makeText(PurchaseActivity2.this, R.string.toast_restore_failed, 1).show();
                    } catch (Exception ignored) {
                    }
                }
                // Runs for each success emission whatever its outcome; query errors go to
                // RestoreErrorConsumer instead.
                progressDialog.dismiss();
            }

            // True if an owned purchase is one of our products and is a subscription or a forever subscription
            private boolean purchased(Iterable<Purchase> purchases) {
                Collection<String> productCollection = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    String purchaseId = purchase.getSku();
                    productCollection.add(purchaseId);
                }

                Iterable<ProductSku> products = getProducts();
                // Example: owned skus [a, b] with products a (type SUB) and c matches on a and
                // returns true; if the only owned product is neither type SUB nor a forever sub,
                // the result is false.
                for (ProductSku product : products) {
                    // type may be null, hence the null check before comparing it with
                    // ProductType.SUB.getValue().
                    Integer type = product.getType();
                    if (productCollection.contains(product.getProductId())
                            && ((type != null && type == ProductType.SUB.getValue()) || Objects.equals(product.isForeverSub(), Boolean.TRUE))) {
                        return true;
                    }
                }
                return false;
            }

        }, new RestoreErrorConsumer<>(progressDialog), Functions.EMPTY_ACTION, Functions.emptyConsumer());

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String fromWhere = getIntent().getStringExtra("fromWhere");
        if (fromWhere == null) fromWhere = "unknown";
        source = fromWhere;

        // getSkuType() is called on the subclass here, so it must already give an answer during
        // onCreate.
        billingManager = new BillingHelper(this, getSkuType());
    }
}
