/*
 * Makes any click act like the back button of the given HomeGuideActivity.
 */
package app.ui.action

import android.view.View
import com.taltarix.sliderget.view.activity.HomeGuideActivity

class HomeGuideBackClickListener(private val activity: HomeGuideActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
