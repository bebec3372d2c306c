// Stand-in for Play Billing's BillingResults: the fixed results the client reports.
package com.android.billingclient.api;

public final class BillingResults {
    public static final BillingResult OK = new BillingResult(0, "");
    public static final BillingResult SERVICE_DISCONNECTED = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult SERVICE_TIMEOUT = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult BILLING_UNAVAILABLE = new BillingResult(3, "Billing service unavailable on device.");
    public static final BillingResult CLIENT_CONNECTING = new BillingResult(5, "Client is already in the process of connecting to the billing service.");
    public static final BillingResult NULL_SKU = new BillingResult(5, "SKU can't be null.");
    public static final BillingResult NULL_SKU_TYPE = new BillingResult(5, "SKU type can't be null.");
    public static final BillingResult FEATURE_NOT_SUPPORTED = new BillingResult(-2, "Billing feature is not supported on your device.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = new BillingResult(-2, "Client does not support subscriptions.");
    public static final BillingResult SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED = new BillingResult(-2, "Client does not support subscriptions update.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = new BillingResult(-2, "Client does not support extra params.");

    private BillingResults() {
    }
}
