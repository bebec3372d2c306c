/*
 * Feeds the template list from the home activity's QueryAlbumViewModel. onCreate registers an
 * UpdatesObserver on selectedCategoryData and seeds it with the update category from the app
 * config. The observer fills templateList, hands it to the adapter and stops the refresh spinner.
 * Pull-to-refresh asks the view model to reload the same category. Row and avatar taps go to
 * UpdatesClickHandler instances.
 */
package app.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.album.QueryAlbumViewModel
import app.prefs.store.AppPrefs
import app.prefs.store.SharedPrefs
import app.ui.adapter.TemplateAdapter
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.TemplateEffectModel
import com.taltarix.sliderget.model.config.AppConfigManager
import com.taltarix.sliderget.view.activity.HomeActivity
import unnamed.UpdatesClickHandler

/**
 * Lists templates of the update category, with pull-to-refresh. The crown opens purchase and is
 * hidden once the user is VIP.
 */
class UpdatesFragment : Fragment() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access to adapter must not race across
     * threads.
     */
    private val adapterLazy = lazy(LazyThreadSafetyMode.NONE) {
        TemplateAdapter()
    }
    val adapter by adapterLazy
    /**
     * Set from HomeActivity in onCreate. Under any other host it stays null, so refresh does
     * nothing and no data is observed.
     */
    var viewModel: QueryAlbumViewModel? = null

    private var isPremium = false

    /**
     * Hides the crown and rebinds the list only when VIP was false at onCreate and is true now.
     * isPremium is never updated, so every later call repeats this.
     */
    private fun updateCrownState() {
        if (isPremium != AppPrefs.isVip2(SharedPrefs.INSTANCE) && AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
            requireView().findViewById<ImageView>(R.id.iv_crown).visibility = View.GONE
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * Owned by this fragment, refilled by UpdatesObserver and passed to the adapter as its
     * templates.
     */
    val templateList = arrayListOf<TemplateEffectModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isPremium = AppPrefs.isVip2(SharedPrefs.INSTANCE)

        viewModel = (activity as? HomeActivity)?.viewModel
        activity?.let { activity ->
            val owner = this@UpdatesFragment

            viewModel?.apply {
                selectedCategoryData.observe(owner, UpdatesObserver(this@UpdatesFragment))
                // If the config, its premoment_config or the update category is missing, no value
                // is set here, and the list stays empty until something else sets the data.
                AppConfigManager.appConfigBean?.premoment_config?.categoryMap
                    ?.get(AppConfigManager.UPDATE_CATEGORY)?.let {
                        selectedCategoryData.value = Pair(AppConfigManager.UPDATE_CATEGORY, it)
                    }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_updates, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The check runs only when the fragment is shown and the home activity's currentTab equals
        // this fragment's tag. The host must be a HomeActivity, or the hard cast fails.
        if (hidden || (activity as HomeActivity).currentTab != tag) return
        updateCrownState()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a VIP change made while another activity was in front is picked
        // up here.
        updateCrownState()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // At view creation the crown is made INVISIBLE and keeps its space. updateCrownState uses
        // GONE instead.
        if (AppPrefs.isVip2(SharedPrefs.INSTANCE))
            requireView().findViewById<ImageView>(R.id.iv_crown).visibility = View.INVISIBLE

        requireView().findViewById<RecyclerView>(R.id.swipe_target).adapter = adapter
        requireView().findViewById<ImageView>(R.id.iv_crown)
            .setOnClickListener(CrownClickListener(this))



        // The integer tells a row tap (0, opens the template) from an avatar tap (1, opens the author).
        adapter.onPreviewClick = UpdatesClickHandler(0, this)
        adapter.onTemplateClick = UpdatesClickHandler(1, this)

        val refreshLayout = view.findViewById<SwipeToLoadLayout>(R.id.swrl_refresh)
        // The spinner this starts is stopped by UpdatesObserver when new data is delivered.
        refreshLayout.setOnRefreshListener(UpdatesRefreshListener(this))
    }
}
