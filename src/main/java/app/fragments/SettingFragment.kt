/*
 * Builds the settings screen. It shows the app version, with a dot when the version differs from a
 * fixed string, and wires the rows and the back arrow to numbered SettingsClickListeners. The pro
 * row, its arrow and its divider are hidden at view creation for VIP users. onHiddenChanged hides
 * them again if VIP status was gained after onCreate. When the view is destroyed, the home
 * activity's navigation bar is shown and its VIP banner is updated.
 */
package app.fragments

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.prefs.store.AppPrefs
import app.prefs.store.SharedPrefs
import com.taltarix.premoment.R
import com.taltarix.sliderget.view.activity.HomeActivity
import unnamed.SettingsClickListener

/**
 * Settings screen. Each row gets a SettingsClickListener whose integer is all that tells the rows
 * apart. The pro row is hidden for VIP users.
 */
class SettingFragment : Fragment() {
    /**
     * Snapshot of the VIP state from onCreate. onHiddenChanged compares against it
     * to spot a change while this fragment existed.
     */
    private var isPremium = false
    var isFirstShow = true
    @JvmField
    var dotShown = false

    /**
     * Looks up a view by id in the current layout. It returns null before onCreateView and after
     * onDestroyView, while view is null.
     */
    fun getCachedView(id: Int): View? = view?.findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isPremium = AppPrefs.isVip2(SharedPrefs.INSTANCE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? HomeActivity)?.let {
            it.setNavigationBarVisibility(View.VISIBLE)
            HomeActivity.updateVipBanner(it, true)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Acts only when the screen becomes visible and the user became VIP
        // since onCreate. A change the other way leaves the views as they are. isPremium is never
        // updated, so every later show repeats the hiding.
        if (!hidden && isPremium != AppPrefs.isVip2(SharedPrefs.INSTANCE) && AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
            // These are the same three views that onViewCreated hides for VIP users.
            requireView().findViewById<TextView>(R.id.tv_get_pro).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_first_more).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.view_first_divider).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //setting version name
        activity?.let {
            // Starts empty, so a failed package lookup logs the error and leaves the version text
            // blank.
            var versionName = ""
            try {
                val info =
                    it.applicationContext.packageManager.getPackageInfo(it.packageName, 0)
                versionName = info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("", e.message ?: "")
            }
            requireView().findViewById<TextView>(R.id.tv_version).text = versionName
        // Any version other than the fixed string, including the empty one from a failed lookup,
        // shows the dot. INVISIBLE keeps the dot's space in the layout, unlike GONE.
        if (versionName!="1.0.3") requireView().findViewById<View>(R.id.view_newVersion_dot).visibility=View.VISIBLE
        else requireView().findViewById<View>(R.id.view_newVersion_dot).visibility=View.INVISIBLE
        }

        // Nine listeners are created, numbered 0 to 8 in the order they are wired. Each number
        // must stay with its row, because the number is the only thing the listener gets besides
        // this fragment.
        requireView().findViewById<TextView>(R.id.tv_get_pro).setOnClickListener(
            SettingsClickListener(
                0,
                this@SettingFragment
            )
        )
        requireView().findViewById<TextView>(R.id.tv_feed_back).setOnClickListener(
            SettingsClickListener(
                1,
                this@SettingFragment
            )
        )
        requireView().findViewById<TextView>(R.id.tv_rate_us).setOnClickListener(
            SettingsClickListener(
                2,
                this@SettingFragment
            )
        )
        requireView().findViewById<TextView>(R.id.tv_term_of_service).setOnClickListener(
            SettingsClickListener(
                3,
                this@SettingFragment
            )
        )

        requireView().findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener(
            SettingsClickListener(
                4,
                this@SettingFragment
            )
        )
        requireView().findViewById<TextView>(R.id.tv_check_version).setOnClickListener(
            SettingsClickListener(
                5,
                this@SettingFragment
            )
        )
        requireView().findViewById<TextView>(R.id.tv_shareTheapp).setOnClickListener(
            SettingsClickListener(
                6,
                this@SettingFragment
            )
        )
        requireView().findViewById<TextView>(R.id.tv_help).setOnClickListener(
            SettingsClickListener(
                7,
                this@SettingFragment
            )
        )
        // The back arrow uses the same listener type with number 8.
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(
            SettingsClickListener(
                8,
                this@SettingFragment
            )
        )
        // Reads the VIP flag live, not the isPremium snapshot. A view recreated after the user
        // became VIP therefore starts without the pro row.
        if (AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
            requireView().findViewById<View>(R.id.view_first_divider).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_get_pro).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_first_more).visibility = View.GONE
        }
    }
}
