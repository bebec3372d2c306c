/*
 * Handles the send-feedback button of the rating dialog. It logs a click event and dismisses the
 * dialog, then opens a chooser for an email app with a prefilled subject and body.
 */
package app.ui.action

import analytics.event.EventTracker
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import app.util.AppUtils
import com.taltarix.sliderget.view.activity.BaseActivity

class RateFeedbackSendClickListener(private val dialog: Dialog, private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = activity
        val params = HashMap<String, String>()
        EventTracker.reporter?.logEvent("RateInterFeedbackSendClick", params)
        AppUtils.dialogUtil.dismissDialog(dialog)

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email addresses.
        val sendIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:feedback@mail.example")
            putExtra(Intent.EXTRA_SUBJECT, "Feedback from Promoment")
            putExtra(Intent.EXTRA_TEXT, "#Rate")
        }
        activity?.startActivity(Intent.createChooser(sendIntent, "Select an app for sending Email"))
    }
}
