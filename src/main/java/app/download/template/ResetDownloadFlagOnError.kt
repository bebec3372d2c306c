/*
 * Error callback that empties the client's progress listener slot so no further progress is
 * reported.
 */
package app.download.template

import app.download.DownloadClient
import io.reactivex.functions.Consumer

class ResetDownloadFlagOnError(private val state: DownloadClient): Consumer<Any?> {
    override fun accept(t: Any?) {
        state.progressListeners[0] = null
    }
}
