package app.stats.core.event

import app.prefs.event.EventLogger
import app.prefs.event.EventSink

/** The analytics sink under the name the editor uses: EventLogger's sink. */
object Analytics {
    val tracker: EventSink?
        get() = EventLogger.sink
}
