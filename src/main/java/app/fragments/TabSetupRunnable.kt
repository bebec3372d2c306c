/*
 * Rebuilds the category tab strip from the fragment's categoryList. It removes every tab and adds
 * one custom-view tab per category, showing its title and a badge counting templates flagged new.
 * It then selects the requested index. Any exception is reported to Crashlytics, leaving the tabs
 * as far as the build got.
 */
package app.fragments

import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.config.AppConfigManager

class TabSetupRunnable(
    private val fragment: PremomentFragment,
    private val tabLayout: TabLayout?,
    private val tabIndex: Int
) : Runnable {
    override fun run() {
        try {
            // A null tabLayout throws here and is recorded by the catch below.
            tabLayout!!.removeAllTabs()
            for (it in fragment.categoryList) {
                val tab =
                    fragment.requireView().findViewById<TabLayout>(R.id.nav_tab).newTab().apply {
                        setCustomView(R.layout.item_tablayout)
                        val tvTitle = this.customView?.findViewById<TextView?>(R.id.tv_tab_title)
                        val tvRedPoint = this.customView?.findViewById<TextView?>(R.id.tv_tab_red)
                        // The Like title gets one extra character after a space, while the
                        // category name itself stays the page key.
                        if (it.first == AppConfigManager.LIKE_CATEGORY) {
                            try {
                                val cs = Character.toChars(10084)
                                val s = cs.concatToString()
                                tvTitle?.text = "${it.first} $s"
                            } catch (e: Exception) {
                            }
                        } else {
                            tvTitle?.text = it.first
                        }
                        val newCount = it.second.count { t -> t.isNew }
                        tvRedPoint?.text = newCount.toString()
                        tvRedPoint?.visibility = if (newCount > 0) View.VISIBLE else View.INVISIBLE
                    }
                fragment.requireView().findViewById<TabLayout>(R.id.nav_tab).addTab(tab)
            }
            // getTabAt returns null for an out-of-range index, so nothing is selected when there
            // are too few tabs.
            fragment.requireView().findViewById<TabLayout>(R.id.nav_tab).getTabAt(tabIndex)?.select()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
