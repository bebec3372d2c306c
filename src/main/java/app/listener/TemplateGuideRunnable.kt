/*
 * Finds the first fully visible item of the template video list and, if that item has a try
 * button, asks the activity to show its guide on it. Any exception is swallowed, so the guide is
 * simply skipped.
 */
package app.listener

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltarix.premoment.R
import com.taltarix.sliderget.view.activity.TemplateShowActivity
import com.taltarix.sliderget.view.customized_view.CustomRecyclerView

class TemplateGuideRunnable(
    val activity: TemplateShowActivity

) : Runnable {
    override fun run() {
        // 模板适配显示引导提示
        try {
            // With no fully visible item this is -1, no view is found and no guide is shown.
            val firstPosition = (activity.findViewById<CustomRecyclerView>(R.id.rv_template_video).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            val firstItemView = (activity.findViewById<CustomRecyclerView>(R.id.rv_template_video).layoutManager as LinearLayoutManager).findViewByPosition(firstPosition)
            val target = firstItemView?.findViewById<View>(R.id.btn_try)
            target?.let {
                activity.showGuideView(target)
            }
        } catch (e: Exception) {
        }
    }
}
