/*
 * Extension functions on EventLogger, each sending one named event with a fixed parameter map to
 * sink. While sink is null, the safe call skips the event without error. The maps are typed Any?,
 * so null parameter values are passed through as entries.
 */
package app.analytics

import app.prefs.event.EventLogger

/*
 * Named analytics events with their parameters, sent to EventLogger.sink (nothing is sent while it is
 * null). Java calls them as AnalyticsKt.trackX(EventLogger.INSTANCE, ...).
 */

fun EventLogger.logEvent(name: String) {
    // Passes an empty map rather than null, so the sink receives a map even for events without
    // parameters.
    sink?.logEvent(name, HashMap<String, Any?>())
}

fun EventLogger.trackSearchKeywords(keyword: String) {
    sink?.logEvent("SearchKeywords", hashMapOf<String, Any?>("Keyword" to keyword))
}

fun EventLogger.trackRateInterButtonClick(stars: Int) {
    sink?.logEvent("RateInterButtonClick", hashMapOf<String, Any?>("Stars" to stars))
}

fun EventLogger.trackRateInterImpression(from: String) {
    sink?.logEvent("RateInterImpression", hashMapOf<String, Any?>("From" to from))
}

/**
 * A null id is still sent, as a null value under "TemplateId".
 */
fun EventLogger.trackTemplateError(templateId: String?) {
    sink?.logEvent("TemplateError", hashMapOf<String, Any?>("TemplateId" to templateId))
}

fun EventLogger.trackMusicInterImpression(from: String) {
    sink?.logEvent("MusicInterImpression", hashMapOf<String, Any?>("From" to from))
}

fun EventLogger.trackLibraryInterPlayClick(songName: String) {
    sink?.logEvent("LibraryInterPlayClick", hashMapOf<String, Any?>("SongName" to songName))
}

/**
 * The parameter is named source, but the key is "From", the same key the impression events use.
 */
fun EventLogger.trackPurchaseClick(source: String?) {
    sink?.logEvent("PurchaseClick", hashMapOf<String, Any?>("From" to source))
}

fun EventLogger.trackYearlyButtonClick(source: String?) {
    sink?.logEvent("YearlyButtonClick", hashMapOf<String, Any?>("From" to source))
}

fun EventLogger.trackSubscriptionImpression(source: String?) {
    sink?.logEvent("SubscriptionImpression", hashMapOf<String, Any?>("From" to source))
}

/**
 * Both entries are put even when null, so the map has two keys either way.
 */
fun EventLogger.trackIapPurchased(productId: String?, source: String?) {
    sink?.logEvent("IapPurchased", hashMapOf<String, Any?>("ProductId" to productId, "From" to source))
}

fun EventLogger.trackIapPurchaseFailed(productId: String?, source: String?) {
    sink?.logEvent("IapPurchaseFailed", hashMapOf<String, Any?>("ProductId" to productId, "From" to source))
}

/**
 * All three values are sent as the given strings; nothing is parsed or formatted here.
 */
fun EventLogger.trackPurchaseEmpty(price: String, type: String, version: String) {
    sink?.logEvent("PurchaseEmpty", hashMapOf<String, Any?>("Price" to price, "Type" to type, "Version" to version))
}

fun EventLogger.trackFreeYear(price: String, type: String, version: String) {
    sink?.logEvent("FreeYear", hashMapOf<String, Any?>("Price" to price, "Type" to type, "Version" to version))
}
