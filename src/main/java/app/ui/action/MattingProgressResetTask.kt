/*
 * Stops the owner's timer, then sets rpv_progress to its own widthProgress value. Any exception
 * from either step is caught and the task ends.
 */
package app.ui.action

import com.taltarix.premoment.R
import com.taltarix.sliderget.view.activity.MattingHeadProcessActivity
import com.taltarix.sliderget.view.customized_view.RectProgressView

class MattingProgressResetTask(private val owner: MattingHeadProcessActivity.MattingCallback) : Runnable {
    override fun run() {
        try {
            owner.timer.cancel()
            owner.activity.findViewById<RectProgressView>(R.id.rpv_progress).setProgress(owner.activity.findViewById<RectProgressView>(R.id.rpv_progress).widthProgress)
        } catch (e: Exception) {

        }
    }
}
