/*
 * Shows template categories as ViewPager pages with a matching TabLayout strip, plus crown, search
 * and VIP-banner entry points. In onCreate it builds the category list from the app config and
 * pushes it into the activity's shared view model. That list holds a Like category first, then one
 * list per configured group. Observers on the view model copy the lists into the pager adapter and
 * post a tab rebuild. Selecting a tab sets currentCategory, which the item-click callback reads to
 * choose how to open the template viewer.
 */
package app.fragments

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import app.album.QueryAlbumViewModel
import app.data.media.TemplateStore
import app.listener.ShowGuideAction
import app.music.TemplateEffectCache
import app.prefs.event.EventLogger
import app.prefs.store.AppPrefs
import app.prefs.store.SharedPrefs
import app.ui.adapter.BannerPagerAdapter
import app.ui.adapter.TemplateEffectAdapter
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.GotoAnotherPageModel
import com.taltarix.sliderget.model.TemplateEffectModel
import com.taltarix.sliderget.model.config.AppConfigManager
import com.taltarix.sliderget.model.config.BannerConfig
import com.taltarix.sliderget.view.activity.HomeActivity
import com.taltarix.sliderget.view.activity.PurchaseActivity
import com.taltarix.sliderget.view.activity.TemplateShowActivity
import com.taltarix.sliderget.view.customized_view.NestedScrollLayout
import unnamed.HomeClickListener

class PremomentFragment : Fragment() {

    /**
     * Taken from HomeActivity in onCreate; it stays null under any other host, which turns every
     * viewModel?. call into a no-op.
     */
    var viewModel: QueryAlbumViewModel? = null

    /**
     * Assigned only inside refreshVipState, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vipBannerData: MutableList<BannerConfig>
    /**
     * Pairs of category name and templates in tab order: entry i matches pager page i and tab i.
     * The list is always replaced as a whole, never changed in place.
     */
    var categoryList: List<Pair<String, List<TemplateEffectModel>>> = arrayListOf()

    /**
     * Read from AppConfigManager on first access and then kept for the fragment's lifetime; it is
     * null when the config or its banner section is missing.
     */
    val bannerConfigs by lazy { AppConfigManager.appConfigBean?.banner_config }

    val pagerAdapter by lazy { BannerPagerAdapter() }

    /**
     * Snapshot of the VIP flag, taken at the end of onCreate; refreshVipState compares the current
     * preference against it.
     */
    var isVipUser: Boolean = false;

    /**
     * Name of the selected tab's category, empty until the first onTabSelected; it decides which
     * branch onItemClick takes.
     */
    var currentCategory: String = ""

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Safe cast: a host that is not a HomeActivity leaves viewModel null and skips the whole
        // category setup below.
        viewModel = (activity as? HomeActivity)?.viewModel
        activity?.let { act ->
            viewModel?.let { vm ->
                val items =
                    AppConfigManager.appConfigBean?.premoment_config?.items
                val groupDatas =
                    AppConfigManager.appConfigBean?.premoment_config?.groups
                // Like is added first, so it becomes page 0 whenever the config has items;
                // onPageSelected relies on that position.
                val categoriesNew = mutableListOf<Pair<String, List<TemplateEffectModel>>>()

                // The Like entry below copies whatever templateListData holds right after this
                // request, falling back to an empty list.
                vm.loadLikeCategory()
                // 添加Like
                items?.let { list ->
                    categoriesNew.add(AppConfigManager.LIKE_CATEGORY to (vm.templateListData.value ?: arrayListOf()))
                }

                // 添加所有模板
                groupDatas?.forEach { group ->
                    val arr = mutableListOf<TemplateEffectModel>()
                    // A template joins every group named in its groups list, so one item can sit
                    // on several pages. For example, an item with groups [A, B] lands in both A
                    // and B. A group with no matching items still gets an empty page.
                    items?.forEach { item ->
                        if (group.groupName in item.groups) {
                            arr.add(item)
                        }
                    }
                    categoriesNew.add(group.groupName to arr)
                }

                // Both values are set before the observers below are registered; LiveData hands
                // each observer the current value once the fragment becomes active.
                vm.categoryListData.value = categoriesNew
                vm.stringListData.value = categoriesNew.map { it.first }

            }
            viewModel?.categoryListData?.observe(this, Observer { categories ->
                categoryList = categories
                pagerAdapter.categories = categories
                setupTabsAfterLayout()
            })

            // The names themselves are unused; a change only refreshes the pages and posts another
            // tab rebuild.
            viewModel?.stringListData?.observe(this, Observer { names ->
                pagerAdapter.notifyDataSetChanged()
                setupTabsAfterLayout()
            })
            // A pull on a page re-fetches its category; the result comes back through categoryData.
            pagerAdapter.onCategoryChange = { name ->
                viewModel?.loadCategory(name)
            }
            // Swaps one category's list into a copy of categoryList at the same index, then
            // updates the already-built page directly instead of rebuilding the pager. Names not
            // found in categoryList are ignored.
            viewModel?.categoryData?.observe(this, Observer { (name, list) ->
                val index = categoryList.indexOfFirst { it.first == name }
                if (index < 0) return@Observer
                categoryList = categoryList.toMutableList().also { it[index] = name to list }
                pagerAdapter.categories = categoryList
                // Looks up the page whose tag equals its index; when no such page is attached,
                // only the adapter's data changes.
                view?.findViewById<ViewPager>(R.id.viewPager_category)?.findViewWithTag<View>(index)?.let { page ->
                    (page.findViewById<RecyclerView>(R.id.swipe_target)!!.adapter as TemplateEffectAdapter).setItems(list)
                    if (name == AppConfigManager.LIKE_CATEGORY) pagerAdapter.updateEmptyState(list.isEmpty(), page)
                    // Stops the pull-to-refresh spinner that the page's own swipe started.
                    page.findViewById<SwipeToLoadLayout>(R.id.swrl_refresh)!!.isRefreshing = false
                }
            })
        }

        isVipUser = AppPrefs.isVip2(SharedPrefs.INSTANCE)
    }


    // 刷新VIP状态
    fun refreshVipState() {
        // Acts only on a change into VIP since the onCreate snapshot: the flag must differ from
        // isVipUser and be true now. For example, with isVipUser=false and the preference now
        // true, it hides the crown, refreshes pages and tabs, and drops type 0 banners.
        if (isVipUser != AppPrefs.isVip2(SharedPrefs.INSTANCE) && AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
            requireView().findViewById<ImageView>(R.id.iv_crown).visibility = View.GONE

            pagerAdapter.notifyDataSetChanged()
            setupTabsAfterLayout()

            bannerConfigs?.let { banners ->
                vipBannerData = banners as MutableList<BannerConfig>
                if (AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
                    // filter builds a separate list first, so removing from vipBannerData inside
                    // this loop does not disturb the iteration.
                    vipBannerData.filter { it.type == 0 }.forEach {
                        vipBannerData.remove(it)
                    }
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_premoment, container, false)

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Re-requests the liked templates and re-checks the VIP flag each time the fragment
        // resumes.
        viewModel?.loadLikeCategory()
        refreshVipState()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Runs only when the fragment is shown again and HomeActivity's currentTab equals this
        // fragment's tag.
        if (hidden == false) {
            val currentTag = (activity as HomeActivity).currentTab
            if (currentTag != tag) return
            viewModel?.loadLikeCategory()
            resizeCategoryPager()
            refreshVipState()
        }
    }

    //动态设置 viewPager_category的高度
    fun resizeCategoryPager() {
        // Sizes the category pager to fill the scroll view below the tab strip.
        val scrollView = requireView().findViewById<NestedScrollLayout>(R.id.scroll_view)
        val categoryViewPager = scrollView.findViewById<ViewPager?>(R.id.viewPager_category)
        val tabLayout = scrollView.findViewById<HorizontalScrollView?>(R.id.nav_tab)

        // Posted so the rects are measured after layout. Height = visible height of the scroll
        // view − bottom of the tab strip's visible rect − 8dp. Example: 1600 px visible, tab
        // bottom at 120 px, 8dp = 24 px at 3x density, giving 1456 px.
        scrollView.post {
            val rectTab = Rect()
            val rectScroll = Rect()
            categoryViewPager?.let { categoryViewPager ->
                val params = categoryViewPager.layoutParams
                tabLayout?.getLocalVisibleRect(rectTab)
                val scrollView = view?.findViewById<NestedScrollLayout?>(R.id.scroll_view)
                scrollView?.getGlobalVisibleRect(rectScroll)
                params?.height = rectScroll.height() - rectTab.bottom - (SizeUtils.dp2px(8f))
                categoryViewPager.layoutParams = params
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // INVISIBLE keeps the crown's space in the layout, while refreshVipState uses GONE.
        if (AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
            requireView().findViewById<ImageView>(R.id.iv_crown).visibility = View.INVISIBLE
        }

        // 顶部图标
        requireView().findViewById<ImageView>(R.id.iv_crown)!!.setOnClickListener(HomeClickListener(0, this))
        requireView().findViewById<ImageView>(R.id.iv_search)!!.setOnClickListener(HomeClickListener(1, this))

        // For Like, the index is recomputed from templateListData, and that list is stored in
        // TemplateEffectCache under the Like key before the viewer opens with 1. If the template
        // is not in that list, nothing opens. Other categories pass the adapter position and 0.
        pagerAdapter.onItemClick = { template, position ->
            activity?.let { act ->
                context?.let { context ->
                    if (currentCategory == AppConfigManager.LIKE_CATEGORY) {
                        GotoAnotherPageModel.INSTANCE.setHasGotoAnotherFragOrActivity(true)
                        val list = viewModel?.templateListData?.value ?: mutableListOf()
                        val index = list.indexOf(template)
                        TemplateEffectCache.templateEffects[AppConfigManager.LIKE_CATEGORY] = list
                        if (index >= 0) {
                            (TemplateShowActivity.Companion as TemplateShowActivity.Companion).start(
                                context,
                                currentCategory,
                                index,
                                1,
                                "MainCoverClick",
                                template.name,
                                false
                            )
                        }
                    } else {
                        (TemplateShowActivity.Companion as TemplateShowActivity.Companion).start(
                            context,
                            currentCategory,
                            position,
                            0,
                            "MainCoverClick",
                            template.name,
                            false
                        )
                    }
                }
            }
        }
        requireView().findViewById<ViewPager>(R.id.viewPager_category).adapter = pagerAdapter

        // Keeps one page on each side alive, so the categoryData observer can find neighbouring
        // pages by tag.
        requireView().findViewById<ViewPager>(R.id.viewPager_category).offscreenPageLimit = 1
        requireView().findViewById<ViewPager>(R.id.viewPager_category).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                val categoryVIewPager = requireView().findViewById<ViewPager>(R.id.viewPager_category)
                // The guide action runs only when page 1 is current and scrolling has settled; it
                // goes to TemplateStore.runOnce under the key showHomeGuide.
                if (categoryVIewPager.currentItem != 1) return

                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    (activity as? HomeActivity)?.let { act ->
                        TemplateStore.runOnce(SharedPrefs.INSTANCE, "showHomeGuide", ShowGuideAction(act))
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Page 0 is the Like category whenever the config has items, since it is added
                // first in onCreate.
                if (position == 0) {
                    EventLogger.sink?.logEvent("MainInterLikesBrowseClick")
                }
            }
        })
        // With the pager attached, TabLayout fills tabs from the adapter and refills them when the
        // adapter's data changes. The posted TabSetupRunnable then replaces them with custom-view
        // tabs, which the listener below reads.
        requireView().findViewById<TabLayout>(R.id.nav_tab).setupWithViewPager(requireView().findViewById<ViewPager?>(R.id.viewPager_category))

        // tab click listener
        requireView().findViewById<TabLayout>(R.id.nav_tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvTitle = tab?.customView?.findViewById<TextView?>(R.id.tv_tab_title)
                // Selected tabs get white 20dp text and hide their new-count badge.
                // onTabUnselected restores 14dp grey text but leaves the badge hidden.
                tvTitle?.setTextAppearance(R.style.lato_black)
                tvTitle?.setTextColor(ContextCompat.getColor(activity!!, android.R.color.white))
                tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, TemplateStore.dpToPx(20).toFloat())
                val tvRed = tab?.customView?.findViewById<View>(R.id.tv_tab_red)
                tvRed?.visibility = View.INVISIBLE
                // The category is the page's key (the Like title shows an extra heart).
                currentCategory = categoryList.getOrNull(tab?.position ?: -1)?.first ?: tvTitle?.text.toString()

                EventLogger.sink?.logEvent("MainInterCategoryClick", hashMapOf("CategoryName" to currentCategory))

                tab?.customView?.findViewById<View>(R.id.view_indicator)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tvTitle = tab?.customView?.findViewById<TextView?>(R.id.tv_tab_title)
                tvTitle?.setTextAppearance(R.style.lato_regular)
                tvTitle?.setTextColor(ContextCompat.getColor(activity!!, R.color.color_969696))
                tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, TemplateStore.dpToPx(14).toFloat())
                tab?.customView?.findViewById<View>(R.id.view_indicator)?.visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // 收藏 item 的点击
        pagerAdapter.onBrowseClick = {

            EventLogger.sink?.logEvent("MainInterLikesClick")
            activity?.let { (TemplateShowActivity.Companion as TemplateShowActivity.Companion).start(it, AppConfigManager.TOTAL, 0, 0, "like_start", "like_start", false) }
        }

        // Both calls post their work, so it runs after the first layout pass.
        resizeCategoryPager()
        setupTabsAfterLayout()

        requireView().findViewById<View>(R.id.vip_banner).setOnClickListener {
            activity?.let { PurchaseActivity.launch(it, "Templates") }
        }
    }

    /**
     * Defaults to tab 1, the first group page after Like. The runnable is posted to the pager, so
     * it reads categoryList when it runs, not when it is posted.
     */
    private fun setupTabsAfterLayout(selectIndex: Int = 1) {
        val scrollView = requireView().findViewById<NestedScrollLayout>(R.id.scroll_view)
        val tabLayout = scrollView.findViewById<TabLayout?>(R.id.nav_tab)
        requireView().findViewById<ViewPager>(R.id.viewPager_category).post(TabSetupRunnable(this, tabLayout, selectIndex))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
