package app.prefs.event

/**
 * Holder of the analytics sink. Callers write `EventLogger.sink?.logEvent(...)` (Java: check for null).
 */
object EventLogger {
    @JvmField
    var sink: EventSink? = null

    /** The same sink under the name the Kotlin screens use. */
    var tracker: EventSink?
        get() = sink
        set(value) {
            sink = value
        }
}
