/*
 * For a tapped story, logs a click event with its template name, then opens PreviewActivity. The
 * intent carries the template name, the video path and a from_where of 1. A detached fragment does
 * nothing.
 */
package app.fragments

import android.content.Intent
import com.taltarix.sliderget.model.StoryModel
import com.taltarix.sliderget.view.activity.PreviewActivity
import common.analytics.AdTrackerHolder

class OpenPreviewAction(private val fragment: MyStoryFragment) : (StoryModel) -> Unit {
    override fun invoke(model: StoryModel) {
        fragment.activity?.let {
            val templateName = model.modelTemplateName
            // The event is sent only when interstitialTracker is non-null. The activity opens
            // either way.
            AdTrackerHolder.interstitialTracker?.logEvent("MyStoryVideosClick", hashMapOf("MaterialName" to templateName))
            val intent = Intent(it, PreviewActivity::class.java)
            intent.putExtra("template_name", model.modelTemplateName)
            intent.putExtra("video_path", model.path)
            intent.putExtra("from_where", 1)
            it.startActivity(intent)
        }
    }

}
