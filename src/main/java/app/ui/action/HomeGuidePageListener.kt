/*
 * Keeps the CircleIndicator in HomeGuideActivity in step with the selected ViewPager page; the
 * scroll callbacks are left empty.
 */
package app.ui.action

import androidx.viewpager.widget.ViewPager
import com.taltarix.premoment.R
import com.taltarix.sliderget.view.activity.HomeGuideActivity
import com.youth.banner.indicator.CircleIndicator

class HomeGuidePageListener(private val activity: HomeGuideActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {
        // The indicator redraws only after invalidate, so the new position is written to its
        // config first and then drawn.
        activity.findViewById<CircleIndicator>(R.id.indicator).indicatorConfig.currentPosition = position
        activity.findViewById<CircleIndicator>(R.id.indicator).invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
