/*
 * Points the guide at the try button of the first fully visible item in rv_template_video by
 * passing that button to showGuideView.
 */
package app.ui.action

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltarix.premoment.R
import com.taltarix.sliderget.view.activity.TemplateShowActivity
import com.taltarix.sliderget.view.customized_view.CustomRecyclerView

class TemplateGuideTask(private val activity: TemplateShowActivity) : Runnable{
    override fun run() {
        try{
            // With no fully visible item the position is RecyclerView.NO_POSITION,
            // findViewByPosition returns null and no guide is shown. Any exception from the cast
            // or the lookups is caught.
            val pos = (activity.findViewById<CustomRecyclerView>(R.id.rv_template_video).layoutManager as LinearLayoutManager)
                .findFirstCompletelyVisibleItemPosition()
            val tryView = activity.findViewById<CustomRecyclerView>(R.id.rv_template_video)
                .layoutManager!!
                .findViewByPosition(pos)?.findViewById<View>(R.id.btn_try)

            if (tryView != null) {
                activity.showGuideView(tryView)
            }
        } catch (e: Exception) {

        }
    }
}
