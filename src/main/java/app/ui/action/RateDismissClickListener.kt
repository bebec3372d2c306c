/*
 * Closes the rating dialog through AppUtils.dialogUtil after logging a RateInterFeedbackNotClick
 * event with an empty parameter map.
 */
package app.ui.action

import analytics.event.EventTracker
import android.app.Dialog
import android.view.View
import app.util.AppUtils

class RateDismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val params = HashMap<String, String>()
        EventTracker.reporter?.logEvent("RateInterFeedbackNotClick", params)
        AppUtils.dialogUtil.dismissDialog(dialog)
    }
}
