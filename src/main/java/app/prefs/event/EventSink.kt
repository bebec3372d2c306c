package app.prefs.event

/**
 * Receives the app's analytics events. EventLogger.sink stays null unless something sets one, and then
 * events go nowhere. Some callers write track, others logEvent: both are one event.
 */
interface EventSink {
    fun logEvent(name: String, params: Map<String, Any?>? = null)

    fun track(name: String, params: Map<String, Any?>? = null) = logEvent(name, params)
}
