/*
 * Builds the category pager for a tab hosted by HomeActivity. In onCreate it groups the configured
 * template items by group name and puts a like category first. It publishes the categories and
 * their titles through the activity's view model, whose observers feed them into the banner pager
 * adapter. onViewCreated connects that adapter to the view pager and tab layout and sets up the
 * crown, search and banner clicks. setViewPagerHeight and setupTabs depend on the view, so they
 * post their work to run after layout. isVip records the VIP status at creation so that onResume
 * and onHiddenChanged can react when it changes.
 */
package app.search.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.album.QueryAlbumViewModel
import app.prefs.store.AppPrefs
import app.prefs.store.SharedPrefs
import app.ui.adapter.BannerPagerAdapter
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.TemplateEffectModel
import com.taltarix.sliderget.model.config.AppConfigManager
import com.taltarix.sliderget.model.config.BannerConfig
import com.taltarix.sliderget.view.activity.HomeActivity
import kotlinx.android.synthetic.main.fragment_premoment.*

class PremomentFragment : Fragment() {
    // Taken from the host HomeActivity, so this fragment shares that activity's state. It stays
    // null when the host is another activity, and every use below is null-safe.
    private var viewModel: QueryAlbumViewModel? = null
    // Assigned only in updateVipBanners, and only after the user has just become VIP. It is the
    // same list object as bannerConfigs, so removals through it change that list too.
    private lateinit var vipBannerData: MutableList<BannerConfig>
    private var categories: MutableList<Pair<String, List<TemplateEffectModel>>> = mutableListOf()
    private var isVip = false
    // Read from the global config once, on first access, so later config changes are not seen
    // here.
    val bannerConfigs: List<BannerConfig>? by lazy {
        AppConfigManager.appConfigBean?.banner_config
    }
    // Created on first access. onCreate already configures it through observers, before any view
    // exists.
    val pagerAdapter:BannerPagerAdapter by lazy {
        BannerPagerAdapter()
    }
    private var searchText = ""

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = (activity as? HomeActivity)?.viewModel

        activity?.let {
            viewModel?.let { viewModel ->

                val items = AppConfigManager.appConfigBean?.premoment_config?.items
                val groups = AppConfigManager.appConfigBean?.premoment_config?.groups

                val categoryModels = mutableListOf<Pair<String, List<TemplateEffectModel>>>()

                viewModel.loadLikeCategory()
                // The like category uses templateListData's current value, or an empty list if it
                // holds nothing yet, and is added only when items exist.
                items?.let {
                    categoryModels.add(Pair(AppConfigManager.LIKE_CATEGORY, viewModel.templateListData.value?:mutableListOf()))
                }

                /**
                 * 先完成所有数据的加载，再设置给界面显示
                 */
                groups?.forEach { group ->
                    val list = mutableListOf<TemplateEffectModel>()
                    // An item joins every group whose name is in its groups, so one item can
                    // appear in several categories, and a group with no matches still gets an
                    // empty page. Example: items A (x,y) and B (y) with groups x,y give x=[A] and
                    // y=[A,B].
                    items?.forEach { item ->
                        if (item.groups.contains(group.groupName)) {
                            list.add(item)
                        }
                    }

                    categoryModels.add(Pair(group.groupName, list))
                }

                // The titles list is built in the same order as the categories, so tab i names
                // page i.
                viewModel.categoryListData.value = categoryModels
                val categoryNames = mutableListOf<String>()
                categoryModels.forEach {
                    categoryNames.add(it.first)
                }

                viewModel.stringListData.value = categoryNames

                // These observers are registered after the values are set, so they get the built
                // lists once the fragment is started.
                viewModel.categoryListData.observe(this, Observer {
                    pagerAdapter.categoryList = it
                    pagerAdapter.notifyDataSetChanged()
                })
            }

            // Null-safe, so nothing is observed when the host is not HomeActivity.
            viewModel?.stringListData?.observe(this, Observer {
                pagerAdapter?.titles = it
                pagerAdapter?.notifyDataSetChanged()
            })

            // Whenever the adapter reports a category change, the pager is resized to fill the
            // space below the tabs.
            pagerAdapter.onCategoryChange = object : BannerPagerAdapter.OnCategoryChange {
                override fun onChange() {
                    setViewPagerHeight()
                }
            }

            // Every new categoryData value selects the default tab again.
            viewModel?.categoryData?.observe(this, Observer {
                setupTabs()
            })
        }

        isVip = AppPrefs.isVip2(SharedPrefs.instance)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_premoment,
            container, false
        )
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            return
        }

        val homeActivity = activity as HomeActivity
        // Skips the refresh when the host's current tab is not this fragment, comparing against
        // this fragment's tag.
        if (homeActivity.curTab != this.tag) return

        viewModel?.loadLikeCategory()
        setViewPagerHeight()

        updateVipBanners()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel?.loadLikeCategory()

        updateVipBanners()
    }

    // Acts only when the stored VIP flag differs from the value recorded in onCreate, and only on
    // the change to VIP. Then the crown is removed, the pager and tabs refresh, and type 0 banners
    // are dropped. isVip is not written here, so each later call still compares against the
    // onCreate value.
    private fun updateVipBanners() {
        if (isVip != AppPrefs.isVip2(SharedPrefs.instance)) {
            //vip status changes once user buys vip

            if (AppPrefs.isVip2(SharedPrefs.instance)) {
                //User become Vip
                iv_crown.visibility = View.GONE
                pagerAdapter.notifyDataSetChanged()

                setupTabs()

                bannerConfigs?.let {
                    vipBannerData = it as MutableList<BannerConfig>
                    // The matches are collected first and removed afterwards, because removing
                    // during forEach would throw ConcurrentModificationException.
                    val notNeedBanners = mutableListOf<BannerConfig>()
                    if (AppPrefs.isVip2(SharedPrefs.instance)) {
                        //Remove not need to show banners
                        vipBannerData.forEach { config ->
                            if (config.type == 0) {
                                notNeedBanners.add(config)
                            }
                        }

                        notNeedBanners.forEach { config ->
                            vipBannerData.remove(config)
                        }
                    }

                }
            }

        }

    }

    // Sizes the category pager to the visible part of the scroll view, minus the tab bar and an
    // 8dp gap. The work is posted so that the rects are read after layout. getLocalVisibleRect
    // gives the tab bar's visible area in its own coordinates, so its bottom equals the visible
    // tab height.
    private fun setViewPagerHeight() {
        val viewPager = scroll_view.findViewById<ViewPager>(R.id.viewPager_category)
        val tabLayout = scroll_view.findViewById<TabLayout>(R.id.nav_tab)
        scroll_view.post {
            val scrollRect = Rect()
            val vipBannerRect = Rect()
            viewPager?.let {
                val layoutParams = viewPager.layoutParams
                tabLayout?.getLocalVisibleRect(scrollRect)
                scroll_view?.getGlobalVisibleRect(vipBannerRect)
                // Example: a scroll view 1500px tall, tabs 120px tall and 8dp = 24px at 3x density
                // give 1500 - 120 - 24 = 1356px.
                layoutParams?.height = vipBannerRect.height() - scrollRect.bottom - SizeUtils.dp2px(8f)
                viewPager.layoutParams = layoutParams
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //VIP: hide crown but keep its place
        if (AppPrefs.isVip2(SharedPrefs.instance)) {
            iv_crown.visibility = View.INVISIBLE
        }

        iv_crown.setOnClickListener {
            startActivity(Intent(activity, VipPrivilegeActivity::class.java))
        }

        iv_search.setOnClickListener {
            val mainActivity = activity as HomeActivity?
            mainActivity?.gotoTab(SearchActivity.FRAGMENT_TAG, -1)
        }


        pagerAdapter!!.onItemClick = object : BannerPagerAdapter.OnItemClick {
            override fun onClick(titleName: String, cfgName: String) {
                val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager_category)

                viewPager.currentItem = viewPager.currentItem
            }
        }

        viewPager_category.adapter = pagerAdapter
        // Keeps one page on each side of the current page alive.
        viewPager_category.offscreenPageLimit = 1

        viewPager_category.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
            }
        })

        // The tabs take their titles from the adapter, and tab and page selection stay in step.
        nav_tab.setupWithViewPager(viewPager_category)

        nav_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                // Reselecting the first tab jumps to page DEFAULT_TAB without animation, but only
                // when the premoment config exists.
                when (tab.position) {
                    0 -> {
                        AppConfigManager.appConfigBean?.premoment_config?.let {
                            viewPager_category.setCurrentItem(DEFAULT_TAB, false)
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
            }
        })

        pagerAdapter.onBrowseClick = object : BannerPagerAdapter.OnBrowseClick {
            override fun onBrowse() {
                // Browse jumps to the page at the adapter's headCount.
                viewPager_category.currentItem = pagerAdapter.headCount
            }
        }

        // Both calls post their work, so it runs after this view is laid out.
        setViewPagerHeight()

        setupTabs()

        vip_banner.setOnClickListener {
            startActivity(Intent(activity, VipPrivilegeActivity::class.java))
        }
    }

    // Selects tab defaultIndex, 1 by default. When the like category sits at index 0, that is the
    // first config group. The selection is posted so that it runs after the tabs are rebuilt, and
    // a missing tab is ignored.
    private fun setupTabs(defaultIndex: Int = 1) {
        val tabLayout = scroll_view.findViewById<TabLayout>(R.id.nav_tab)
        viewPager_category.post {
            tabLayout?.getTabAt(defaultIndex)?.select()
        }
    }

    companion object {
        /**
         * The page index used when the first tab is reselected.
         */
        const val DEFAULT_TAB = 0
    }
}
