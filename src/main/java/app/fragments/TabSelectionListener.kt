package app.fragments

import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.adapters.MyStoryMode
import app.adapters.MyStoryTab
import app.common.ScreenUtils
import com.google.android.material.tabs.TabLayout
import com.taltarix.premoment.R
import com.taltarix.sliderget.view.activity.HomeActivity
import common.analytics.AdTrackerHolder

/**
 * Restyles the tab titles, then syncs the fragment's tab, the selections and the bottom bar with
 * the chosen tab.
 */
class TabSelectionListener(private val fragment: MyStoryFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.apply {
            setTextAppearance(R.style.lato_regular)
            setTextColor(
                ContextCompat.getColor(
                    fragment.requireActivity(),
                    R.color.color_969696
                )
            )
            // COMPLEX_UNIT_PX needs pixels, so the dp size is converted first.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14))
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val tvTabTitle = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.apply {
            setTextAppearance(R.style.lato_bold)
            setTextColor(
                ContextCompat.getColor(
                    fragment.requireActivity(),
                    com.torvinor.bossconfiglib.R.color.white
                )
            )
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(20))
        }
        // The tab is identified by its title text. Without a custom view this is "null", which
        // matches neither string, so currentTab stays unchanged.
        val onTabSelected = tvTabTitle?.text.toString()

        when {
            //选中‘Videos’
            onTabSelected == fragment.resources.getString(R.string.videos_text) -> {
                fragment.currentTab = MyStoryTab.Videos
            }
            //选中‘Cutouts’
            onTabSelected == fragment.resources.getString(R.string.cutouts_text) -> {
                // Only the Cutouts tab is logged.
                AdTrackerHolder.interstitialTracker?.logEvent("MyStoryCutoutsClick", hashMapOf<String, String>())
                fragment.currentTab = MyStoryTab.Cutouts
            }
        }
        // clear the selections of both pages before switching the tab
        val pagerAdapter = fragment.pagerAdapter
        pagerAdapter.videosAdapter.selectedItems.clear()
        pagerAdapter.cutoutsAdapter.selectedItems.clear()
        pagerAdapter.videosAdapter.notifyDataSetChanged()
        pagerAdapter.cutoutsAdapter.notifyDataSetChanged()
        // Every selection ends in PREVIEW mode, even if the same tab matched again.
        // updateBottomBar gets false here, whereas a mode change passes true.
        pagerAdapter.currentTab = fragment.currentTab
        fragment.mode = MyStoryMode.PREVIEW
        fragment.updateBottomBar(fragment.mode, false)
        (fragment.activity as? HomeActivity)?.updateBottomMenu(0)
    }
}
