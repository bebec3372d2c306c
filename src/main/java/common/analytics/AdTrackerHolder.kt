package common.analytics

import app.prefs.event.EventLogger
import app.prefs.event.EventSink

/** The analytics sink under the name the My Story and Updates listeners use: EventLogger's sink. */
object AdTrackerHolder {
    val interstitialTracker: EventSink?
        get() = EventLogger.sink
}
