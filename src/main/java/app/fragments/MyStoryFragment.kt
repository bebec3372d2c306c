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
import com.ads.core.purchase.AdManager
import com.ads.core.purchase.AdSlot
import com.ads.core.tracking.AdTrackerHolder
import com.app.main.ui.adapter.MyStoryMode
import com.app.main.ui.adapter.MyStoryPagerAdapter
import com.app.main.ui.adapter.MyStoryTab
import com.app.main.util.LazyFactory
import com.app.main.viewmodel.PremomentViewModel
import com.common.tools.events.EventReporter
import com.google.android.material.tabs.TabLayout
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.taltarix.premoment.R
import com.taltarix.sliderget.model.CutoutsModel
import com.taltarix.sliderget.model.StoryModel
import com.taltarix.sliderget.view.activity.HomeActivity

class MyStoryFragment : Fragment() {
    lateinit var videoDataSource: List<StoryModel>

    lateinit var cutouts: MutableList<CutoutsModel>

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val storyViewModel: PremomentViewModel? by LazyFactory.create {
        activity?.let { ViewModelProvider(it, ViewModelProvider.NewInstanceFactory()).get(PremomentViewModel::class.java) }
    }

    val pagerAdapter: MyStoryPagerAdapter by LazyFactory.create(PagerAdapterFactory)
    var currentTab: MyStoryTab = MyStoryTab.Videos
    var mode: MyStoryMode = MyStoryMode.PREVIEW
    var purchased: Boolean = false

    object PagerAdapterFactory : () -> MyStoryPagerAdapter {
        override fun invoke(): MyStoryPagerAdapter = MyStoryPagerAdapter()
    }

    /**
     * Also puts the bottom bar back in place without changing the activity's bottom bar.
     */
    fun resetToPreview(clearDeleteSelection: Boolean = false) {
        mode = MyStoryMode.PREVIEW
        updateBottomBar(mode, false)
        when (pagerAdapter.currentTab) {
            // Index 0 is the videos page and 1 the cutouts page, so pages must hold at least two
            // entries.
            MyStoryTab.Videos -> pagerAdapter.selectVideos(pagerAdapter.pages[0])
            MyStoryTab.Cutouts -> pagerAdapter.selectCutouts(pagerAdapter.pages[1])
        }
    }

    /**
     * DELETE mode with toggleActivityState false does nothing. Every other mode slides the bar
     * back to 0 and touches the activity bar only when the flag is set.
     */
    fun updateBottomBar(mode: MyStoryMode, toggleActivityState: Boolean) {
        if (mode == MyStoryMode.DELETE) {
            if (toggleActivityState) {
                (activity as? HomeActivity)?.setBottomState(View.INVISIBLE)
                requireView().findViewById<ConstraintLayout>(R.id.csl_bottom_action)
                    .animate()
                    .setDuration(300)
                    .translationY(-requireView().findViewById<ConstraintLayout>(R.id.csl_bottom_action).height.toFloat())
                    .start()
            }
            return
        }

        requireView().findViewById<ConstraintLayout>(R.id.csl_bottom_action)
            .animate()
            .setDuration(300)
            .translationY(0f)
            .start()
        if (toggleActivityState) {
            (activity as? HomeActivity)?.setBottomState(View.VISIBLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded here so onViewCreated can hand the stories to the adapter before the pager is
        // attached.
        videoDataSource = SQLite.select().from(StoryModel::class.java).queryList()
        cutouts = ArrayList()
        // Purchase state at creation; onHiddenChanged compares against it.
        purchased = AdManager.isPurchased(AdSlot.MY_STORY_BANNER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_story, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            storyViewModel?.reload()
            // Reacts only when the purchase state has changed since the snapshot and is now
            // purchased.
            if (purchased != AdManager.isPurchased(AdSlot.MY_STORY_BANNER) && AdManager.isPurchased(AdSlot.MY_STORY_BANNER)) {
                requireView().findViewById<View>(R.id.top_banner).visibility = View.GONE
                (requireView().findViewById<ViewPager>(R.id.viewpager_MyStory)
                    .findViewWithTag<View>(2)
                    ?.findViewById<RecyclerView>(R.id.rv_waterfall))?.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        storyViewModel?.reload()
        // Queried again so stories changed while the fragment was paused are shown.
        videoDataSource = SQLite.select().from(StoryModel::class.java).queryList()
        pagerAdapter.setStories(videoDataSource)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Report the interstitial impression for this screen when a tracker is available
        AdTrackerHolder.interstitialTracker?.let { EventReporter.report(it, "MyStoryInterImpression") }
        pagerAdapter.setStories(videoDataSource)
        storyViewModel?.reload()
        storyViewModel?.cutoutsData()?.observe(this, CutoutsObserver(this))

        requireView().findViewById<View>(R.id.top_banner)
            .setOnClickListener(ViewClickListener(0, this))
        requireView().findViewById<ImageView>(R.id.iv_setting)
            .setOnClickListener(ViewClickListener(1, this))
        requireView().findViewById<ImageView>(R.id.iv_guide)
            .setOnClickListener(ViewClickListener(2, this))
        requireView().findViewById<ConstraintLayout>(R.id.csl_cancel)
            .setOnClickListener(ViewClickListener(3, this))
        requireView().findViewById<ConstraintLayout>(R.id.csl_delete)
            .setOnClickListener(DeleteClickListener(this))

        pagerAdapter.openPreviewAction = OpenPreviewAction(this)
        // Index 0 is videos and 1 is cutouts, the same convention used for tabs and pages.
        pagerAdapter.videoPageChangeListener = PageChangeListener(0, this)
        pagerAdapter.cutoutPageChangeListener = PageChangeListener(1, this)
        pagerAdapter.openCutoutAction = OpenCutoutAction(this)
        pagerAdapter.deleteModeAction = DeleteModeAction(this)
        pagerAdapter.bottomActionAnimator = BottomActionAnimator(this)

        requireView().findViewById<ViewPager>(R.id.viewpager_MyStory).adapter = pagerAdapter
        // Must run after the adapter is set, because the tabs are built from the adapter's pages.
        requireView().findViewById<TabLayout>(R.id.nav_tab_mystory)
            .setupWithViewPager(requireView().findViewById(R.id.viewpager_MyStory))
        requireView().findViewById<TabLayout>(R.id.nav_tab_mystory)
            .addOnTabSelectedListener(TabSelectionListener(this))

        val tabSelectListener = ViewModeChangeListener(this)
        pagerAdapter.videoTab().tabSelectListener = TabSelectListener(0, tabSelectListener)
        pagerAdapter.cutoutTab().tabSelectListener = TabSelectListener(1, tabSelectListener)

        try {
            // Posted so it runs after setupWithViewPager's tabs exist, letting TabInitTask replace
            // them.
            requireView().findViewById<ViewPager>(R.id.viewpager_MyStory).post(TabInitTask(this))
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // Runs after the adapter is wired so the preview selection reaches the listeners set
        // above.
        resetToPreview()
        if (AdManager.isPurchased(AdSlot.MY_STORY_BANNER)) {
            requireView().findViewById<View>(R.id.top_banner).visibility = View.GONE
        }
    }
}
