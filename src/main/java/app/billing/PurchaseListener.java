package app.billing;

/**
 * Receives every purchase and restore outcome of a purchase screen.
 */
public interface PurchaseListener {
    void onPurchaseResult(PurchaseResult result);
}
