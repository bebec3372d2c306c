/*
 * Logs a crown-click event when an interstitial tracker is set, then opens the purchase screen
 * with the "CrownClick" source if the fragment has an activity.
 */
package app.fragments

import android.view.View
import common.analytics.AdTrackerHolder
import com.taltarix.sliderget.view.activity.PurchaseActivity

class CrownClickListener(private val fragment: UpdatesFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        AdTrackerHolder.interstitialTracker?.logEvent("UpdatesInterCrownClick")
        fragment.activity?.let {
            PurchaseActivity.launch(it, "CrownClick")
        }
    }

}
