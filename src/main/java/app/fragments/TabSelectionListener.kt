/*
 * Restyles tab titles as tabs change. When a tab is selected, the title text is matched to a
 * MaterialType on the fragment. Then both pages' selections are cleared, the pager adapter is told
 * the new tab, and the fragment returns to preview mode with an updated bottom bar.
 */
package app.fragments

import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.media.TemplateStore
import common.analytics.AdTrackerHolder
import app.ui.adapter.ItemAction
import app.ui.adapter.MaterialType
import com.google.android.material.tabs.TabLayout
import com.taltarix.premoment.R
import com.taltarix.sliderget.view.activity.HomeActivity

class TabSelectionListener(private val fragment: MyStoryFragment) : TabLayout.OnTabSelectedListener {
    /**
     * Reselecting a tab does nothing, so selections and mode stay as they are.
     */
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
            // The size is passed in px because dpToPx has already converted the 14 dp. Passing it
            // as dp would scale it twice. Selected titles use 20 dp the same way.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, TemplateStore.dpToPx(14).toFloat())
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val tvTabTitle = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.apply {
            setTextAppearance(R.style.lato_bold)
            setTextColor(
                ContextCompat.getColor(
                    fragment.requireActivity(),
                    android.R.color.white
                )
            )
            setTextSize(TypedValue.COMPLEX_UNIT_PX, TemplateStore.dpToPx(20).toFloat())
        }
        // With no custom view or title, tvTabTitle is null and the string becomes "null". That
        // matches neither branch, so currentTab keeps its old value while the rest still runs.
        val onTabSelected = tvTabTitle?.text.toString()

        // Matching uses the displayed text, so a title must equal its string resource exactly to
        // change the tab.
        when {
            //选中‘Videos’
            onTabSelected == fragment.resources.getString(R.string.videos_text) -> {
                fragment.currentTab = MaterialType.Videos
            }
            //选中‘Cutouts’
            onTabSelected == fragment.resources.getString(R.string.cutouts_text) -> {
                AdTrackerHolder.interstitialTracker?.logEvent("MyStoryCutoutsClick", hashMapOf<String, String>())
                fragment.currentTab = MaterialType.Cutouts
            }
        }
        // clear the selections of both pages before switching the tab
        val pagerAdapter = fragment.pagerAdapter
        // Both pages are cleared and redrawn, not only the page being left, so no selection
        // survives the switch.
        pagerAdapter.getStoryAdapter().selectedItems.clear()
        pagerAdapter.getCutoutsAdapter().selectedItems.clear()
        pagerAdapter.getStoryAdapter().notifyDataSetChanged()
        pagerAdapter.getCutoutsAdapter().notifyDataSetChanged()
        // Set after currentTab is decided, so the adapter and the fragment agree on the page.
        pagerAdapter.tab = fragment.currentTab
        fragment.mode = ItemAction.PREVIEW
        // The mode is set before updateBottomBar reads it. The next line passes 0, the value of
        // View.VISIBLE, to show the home navigation bar again.
        fragment.updateBottomBar(fragment.mode, false)
        (fragment.activity as? HomeActivity)?.setNavigationBarVisibility(0)
    }
}
