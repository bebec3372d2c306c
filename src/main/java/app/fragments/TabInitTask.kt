/*
 * Runs on the pager's message queue after MyStoryFragment's view is set up and rebuilds its tab
 * strip from two string resources.
 */
package app.fragments

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.taltarix.premoment.R

/**
 * Replaces the tabs created by the view pager with custom tab views.
 */
class TabInitTask(val fragment: MyStoryFragment) : Runnable {
    override fun run() {
        // requireView throws if the fragment's view is already gone when this runs, because the
        // safe call comes only after it.
        fragment.requireView().findViewById<TabLayout>(R.id.nav_tab_mystory)?.removeAllTabs()
        val resources = fragment.resources
        // Tabs are added in array order, so position 0 holds the videos title and position 1 the
        // cutouts title, matching the pager's page indices.
        arrayOf(resources.getString(R.string.videos_text), resources.getString(R.string.cutouts_text))
            .forEach { text ->
                val tab = fragment.requireView().findViewById<TabLayout>(R.id.nav_tab_mystory)
                    .newTab()
                    .setCustomView(R.layout.item_mystory_tablayout)
                tab.customView?.findViewById<TextView>(R.id.tv_tab_title)?.text = text
                fragment.requireView().findViewById<TabLayout>(R.id.nav_tab_mystory)
                    .addTab(tab)
            }
    }
}
