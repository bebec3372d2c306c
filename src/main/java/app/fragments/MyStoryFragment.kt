/*
 * Shows a two-page pager of saved stories and cutouts under a tab strip, with a bottom action bar
 * for deleting and a top banner hidden once the VIP check passes. Stories are queried from SQLite
 * in onCreate and again in every onResume, then pushed into the lazily built pager adapter.
 * Cutouts arrive through the activity-scoped view model's LiveData, which is observed in
 * onViewCreated. The fragment passes itself to its click, selection and mode callbacks.
 * resetToPreview and updateBottomBar keep both grids, the bottom bar and the host activity's
 * navigation bar in step.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.album.QueryAlbumViewModel
import app.prefs.event.EventLogger
import app.prefs.store.AppPrefs
import app.prefs.store.SharedPrefs
import app.search.ui.StoryDeleteListener
import app.search.ui.StoryListObserver
import app.ui.adapter.ItemAction
import app.ui.adapter.MaterialType
import app.ui.adapter.MyStoryPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.CutoutsModel
import com.taltarix.sliderget.model.StoryModel
import com.taltarix.sliderget.view.activity.HomeActivity
import unnamed.CutoutsCallback
import unnamed.StoryClickListener
import unnamed.StoryLoadLambda

class MyStoryFragment : Fragment() {
    /**
     * Assigned in onCreate and reassigned in onResume; because it is lateinit, reading it before
     * onCreate throws.
     */
    lateinit var videoDataSource: List<StoryModel>

    /**
     * Set to an empty list in onCreate, and nothing else in this class assigns it.
     */
    lateinit var cutoutsDataSource: List<CutoutsModel>

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Scoped to the activity, so every fragment of that activity that asks the same provider gets
     * this instance. If the fragment is not attached on first access, lazy caches null and keeps
     * returning it.
     */
    val viewModel: QueryAlbumViewModel? by lazy {
        activity?.let { ViewModelProvider(it, ViewModelProvider.NewInstanceFactory()).get(QueryAlbumViewModel::class.java) }
    }

    /**
     * Created on first use through PagerAdapterFactory. lazy keeps the same adapter for the
     * fragment's whole life, so it outlives view recreation.
     */
    val pagerAdapter: MyStoryPagerAdapter by lazy(PagerAdapterFactory)
    @JvmField
    var currentTab: MaterialType = MaterialType.Videos
    var mode: ItemAction = ItemAction.PREVIEW
    /**
     * Holds the VIP state read in onCreate; onHiddenChanged compares it with the current value.
     */
    var purchased: Boolean = false

    object PagerAdapterFactory : () -> MyStoryPagerAdapter {
        override fun invoke(): MyStoryPagerAdapter = MyStoryPagerAdapter()
    }

    /**
     * Leaves delete mode: both grids drop their selection and show PREVIEW, both bottom bars go
     * back, and the current page's empty state is refreshed.
     */
    fun resetToPreview(clearDeleteSelection: Boolean = true) {
        mode = ItemAction.PREVIEW
        // Passing false leaves both grids' selection and mode untouched but still slides the bar
        // back and refreshes the empty state.
        if (clearDeleteSelection) {
            pagerAdapter.getStoryAdapter().also { it.selectedItems.clear(); it.mode = mode; it.notifyDataSetChanged() }
            pagerAdapter.getCutoutsAdapter().also { it.selectedItems.clear(); it.mode = mode; it.notifyDataSetChanged() }
        }
        // With toggleActivityState set to true, the host's navigation bar is made visible again.
        updateBottomBar(mode, true)
        when (pagerAdapter.tab) {
            // Index 0 is the videos page and 1 the cutouts page.
            MaterialType.Videos -> pagerAdapter.updateVideosEmptyState(pagerAdapter.pageViews[0])
            MaterialType.Cutouts -> pagerAdapter.updateCutoutsEmptyState(pagerAdapter.pageViews[1])
        }
    }

    /**
     * In DELETE mode the bar moves only when toggleActivityState is true, sliding up by its own
     * height; for example, a height of 120 px gives translationY -120 over 300 ms. Any other mode
     * always slides the bar back to 0, and only the navigation bar depends on the flag.
     */
    fun updateBottomBar(mode: ItemAction, toggleActivityState: Boolean) {
        if (mode == ItemAction.DELETE) {
            if (toggleActivityState) {
                (activity as? HomeActivity)?.setNavigationBarVisibility(View.INVISIBLE)
                requireView().findViewById<ConstraintLayout>(R.id.csl_bottom_action)
                    .animate()
                    .setDuration(300)
                    .translationY(-requireView().findViewById<ConstraintLayout>(R.id.csl_bottom_action).height.toFloat())
                    .start()
            }
            // Returning here keeps DELETE mode from falling into the slide-back animation below.
            return
        }

        requireView().findViewById<ConstraintLayout>(R.id.csl_bottom_action)
            .animate()
            .setDuration(300)
            .translationY(0f)
            .start()
        if (toggleActivityState) {
            (activity as? HomeActivity)?.setNavigationBarVisibility(View.VISIBLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads every StoryModel row synchronously on the main thread, because onCreate runs
        // there.
        videoDataSource = SQLite.select().from(StoryModel::class.java).queryList()
        cutoutsDataSource = ArrayList()
        purchased = AppPrefs.isVip2(SharedPrefs.INSTANCE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_my_story, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again, cutouts are reloaded.
        if (!hidden) {
            viewModel?.loadCutouts()
            // This is true only when the VIP state changed since onCreate and is now on; losing
            // VIP leaves the banner as it is. The waterfall grid inside the page view tagged 2 is
            // then redrawn.
            if (purchased != AppPrefs.isVip2(SharedPrefs.INSTANCE) && AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
                requireView().findViewById<View>(R.id.top_banner).visibility = View.GONE
                (requireView().findViewById<ViewPager>(R.id.viewpager_MyStory)
                    .findViewWithTag<View>(2)
                    ?.findViewById<RecyclerView>(R.id.rv_waterfall))?.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel?.loadCutouts()
        // Re-querying here lets stories saved while the fragment was paused show up.
        videoDataSource = SQLite.select().from(StoryModel::class.java).queryList()
        pagerAdapter.setVideos(videoDataSource)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Report the interstitial impression for this screen when a tracker is available
        EventLogger.sink?.logEvent("MyStoryInterImpression")
        // Uses the rows from onCreate; onResume then replaces them with a fresh query.
        pagerAdapter.setVideos(videoDataSource)
        viewModel?.loadCutouts()
        // Because the observer is bound to viewLifecycleOwner, it is removed when the view is
        // destroyed, even though the view model lives on.
        viewModel?.cutoutsData?.observe(viewLifecycleOwner, CutoutsObserver(this))

        requireView().findViewById<View>(R.id.top_banner)
            .setOnClickListener(StoryClickListener(0, this))
        requireView().findViewById<ImageView>(R.id.iv_setting)
            .setOnClickListener(StoryClickListener(1, this))
        requireView().findViewById<ImageView>(R.id.iv_guide)
            .setOnClickListener(StoryClickListener(2, this))
        requireView().findViewById<ConstraintLayout>(R.id.csl_cancel)
            .setOnClickListener(StoryClickListener(3, this))
        requireView().findViewById<ConstraintLayout>(R.id.csl_delete)
            .setOnClickListener(StoryDeleteListener(this))

        pagerAdapter.onStoryClick = OpenPreviewAction(this)
        // The selection of each grid slides the bottom action bar in or out.
        pagerAdapter.onVideosChanged = StoryListObserver(this)
        pagerAdapter.onCutoutsChanged = BottomActionAnimator(this)
        pagerAdapter.onCutoutClick = OpenCutoutAction(this)
        pagerAdapter.onRefresh = StoryLoadLambda(0, this)
        pagerAdapter.onStartClick = StoryLoadLambda(1, this)

        // The adapter must be set before setupWithViewPager so the TabLayout can build tabs from
        // its pages.
        requireView().findViewById<ViewPager>(R.id.viewpager_MyStory).adapter = pagerAdapter
        requireView().findViewById<TabLayout>(R.id.nav_tab_mystory)
            .setupWithViewPager(requireView().findViewById(R.id.viewpager_MyStory))
        requireView().findViewById<TabLayout>(R.id.nav_tab_mystory)
            .addOnTabSelectedListener(TabSelectionListener(this))

        val tabSelectListener = ViewModeChangeListener(this)
        // Both grid adapters report mode changes to one shared ViewModeChangeListener, each
        // wrapped with a different index.
        pagerAdapter.getStoryAdapter().onModeChanged = CutoutsCallback(0, tabSelectListener)
        pagerAdapter.getCutoutsAdapter().onModeChanged = CutoutsCallback(1, tabSelectListener)

        try {
            // post runs TabInitTask after the current message, once setupWithViewPager has built
            // its default tabs. The catch covers only the post call itself, not exceptions thrown
            // later inside run.
            requireView().findViewById<ViewPager>(R.id.viewpager_MyStory).post(TabInitTask(this))
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // Starts every new view in PREVIEW with both grids' selections cleared.
        resetToPreview()
        // Checked on every view creation, so a VIP user never sees the banner.
        if (AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
            requireView().findViewById<View>(R.id.top_banner).visibility = View.GONE
        }
    }
}
