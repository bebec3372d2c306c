package app.prefs.event

/**
 * Receives the app's analytics events. EventLogger.sink stays null unless something sets one, and then
 * events go nowhere.
 */
interface EventSink {
    fun logEvent(name: String, params: Map<String, Any?>? = null)
}
