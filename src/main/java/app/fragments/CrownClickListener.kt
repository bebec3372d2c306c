package app.fragments

import android.view.View
import com.taltarix.sliderget.view.activity.PurchaseActivity
import common.analytics.AdTrackerHolder

/**
 * Logs the crown click, then opens the purchase screen with source "CrownClick". It does nothing
 * once the fragment is detached.
 */
class CrownClickListener(private val fragment: UpdatesFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        AdTrackerHolder.interstitialTracker?.logEvent("UpdatesInterCrownClick")
        fragment.activity?.let {
            PurchaseActivity.start(it, "CrownClick")
        }
    }

}
