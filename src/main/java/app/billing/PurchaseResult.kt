package app.billing

import com.android.billingclient.api.Purchase

/** The outcome of a purchase or restore; purchase is null when there is none to report. */
data class PurchaseResult(val success: Boolean, val purchase: Purchase?, val responseCode: Int)
