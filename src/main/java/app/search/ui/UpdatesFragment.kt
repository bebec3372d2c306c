/*
 * Lists the update category's templates from config and routes clicks: previews open the result
 * screen, and template taps open the premium screen when online. Data flows through the hosting
 * HomeActivity's shared view model, whose selected category this fragment sets and observes in
 * onCreate. A crown icon is hidden for VIP users and checked again on resume or when the tab is
 * shown.
 */
package app.search.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.album.QueryAlbumViewModel
import app.prefs.store.SharedPrefs
import app.prefs.store.isVip2
import app.ui.adapter.TemplateAdapter
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.blankj.utilcode.util.NetworkUtils
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.TemplateEffectModel
import com.taltarix.sliderget.model.config.AppConfigManager
import com.taltarix.sliderget.utils.ToastUtil
import com.taltarix.sliderget.view.activity.HomeActivity
import com.taltarix.sliderget.view.activity.PremiumActivity
import com.taltarix.sliderget.view.activity.ResultActivity
import com.taltarix.sliderget.view.activity.SmartAppCompatActivity

class UpdatesFragment : Fragment() {

    private val adapter by lazy { TemplateAdapter() }
    /**
     * VIP state at creation. It is never updated afterwards, so updateCrownVisibility always
     * compares against this snapshot.
     */
    private var isPremium = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_updates, container, false)
    }

    var templates: MutableList<TemplateEffectModel> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Remember the VIP state so a later change can be detected
        isPremium = SharedPrefs.isVip2()
        // Null when the host is not a HomeActivity or has no view model value; in that case
        // nothing is observed or set.
        viewModel = (activity as? HomeActivity)?.viewModel?.value as QueryAlbumViewModel?
        if (activity != null) {
            // Observed with the fragment as owner, so updates stop once the fragment is destroyed.
            // The pair's key goes to the adapter together with a fresh copy of its templates.
            viewModel?.selectedCategoryData?.observe(this, Observer { pair ->
                templates.clear()

                templates = pair.second.toMutableList()
                adapter.setData(templates, pair.first)

            })

            // If the config or its entry for the update category is missing, return leaves
            // onCreate without setting a value, and the list stays empty.
            viewModel?.let { vm ->
                val category = Pair(
                    AppConfigManager.UPDATE_CATEGORY,
                    AppConfigManager.appConfigBean?.premoment_config?.categoryMap?.get(
                        AppConfigManager.UPDATE_CATEGORY
                    ) ?: return
                )
                // LiveData delivers this value to the observer above once the fragment is started.
                vm.selectedCategoryData.value = category
            }
        }

    }

    var viewModel: QueryAlbumViewModel? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // INVISIBLE keeps the crown's space in the layout, unlike the GONE used by
        // updateCrownVisibility.
        if (SharedPrefs.isVip2()) {
            requireView().findViewById<ImageView>(R.id.iv_crown).visibility =
                View.INVISIBLE
        }

        val swipeTarget = requireView().findViewById<RecyclerView>(R.id.swipe_target)
        swipeTarget.adapter = adapter
        requireView().findViewById<ImageView>(R.id.iv_crown).setOnClickListener {
            PremiumActivity.actionStart(requireContext())
        }

        adapter.onPreviewClick = { _, item ->
            ResultActivity.actionStart(
                requireContext(),
                null,
                "",
                item.data.template_id.toString(),
                ResultActivity.FROM_STORE
            )
        }

        adapter.onTemplateClick = { pair, item ->
            if (!NetworkUtils.isConnected()) {
                ToastUtil.showToast(this.getString(R.string.network_connection_error_tip1))
            } else {
                PremiumActivity.actionStart(requireContext())
            }
        }

        requireView().findViewById<SwipeToLoadLayout>(R.id.swrl_refresh)
            .setOnRefreshListener(object :
                OnRefreshListener {
                override fun onRefresh() {
                    // The refresh request is skipped when itemListener is null. The spinner is
                    // stopped at once, without waiting for the refresh to finish.
                    SmartAppCompatActivity.itemListener?.refreshConfig2()

                    // 停止刷新动画
                    requireView().findViewById<SwipeToLoadLayout>(R.id.swrl_refresh).isRefreshing =
                        false
                }
            })
    }

    override fun onResume() {
        super.onResume()
        updateCrownVisibility()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The cast throws if the host is not a HomeActivity. The crown is only checked again
            // when this fragment's tag matches the active tab.
            if ((activity as HomeActivity).currentTab != tag) return
            updateCrownVisibility()
        }
    }

    private fun updateCrownVisibility() {
        // Acts only when the user was not VIP at creation and is VIP now. The adapter is then
        // refreshed so its items redraw.
        if (isPremium != SharedPrefs.isVip2() && SharedPrefs.isVip2()) {
            requireView().findViewById<ImageView>(R.id.iv_crown).visibility =
                View.GONE
            adapter.notifyDataSetChanged()
        }
    }

}
