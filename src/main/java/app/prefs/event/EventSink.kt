package app.prefs.event

/**
 * Receives the app's analytics events. EventLogger.sink stays null unless something sets one, and then
 * events go nowhere. The Java listeners call track, the Kotlin code logEvent: both are one event.
 */
interface EventSink {
    fun logEvent(name: String, params: Map<String, Any?>? = null)

    fun track(name: String, params: Map<String, Any?>? = null) = logEvent(name, params)
}
