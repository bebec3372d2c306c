/*
 * Shows a swipeable onboarding guide built from a lazily created list of (raw resource id, title,
 * subtitle) triples. The size of that list sets the number of CircleIndicator dots, and each
 * triple becomes one GuideFragment page in a ViewPager. onCreate configures the indicator and
 * builds the fragments in list order. It then attaches the pager adapter, the page-change listener
 * and the back-button listener, and logs a "HelpInterImpression" event. View lookups go through a
 * per-activity id-to-View cache, so repeated lookups of the same id call findViewById only once.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.search.ui.GuideFragment;
import app.listener.GuideBackClickListener;
import app.listener.GuidePageChangeListener;
import app.listener.GuidePagerAdapter;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.blankj.utilcode.util.SizeUtils;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;

public final class HomeGuideActivity extends AppCompatActivity {

    /**
     * Held in a Lazy because its factory calls getString, which needs the activity's resources;
     * onCreate is the first place it is read.
     */
    public final Lazy guideItems;
    /**
     * Maps a view id to the View it resolved to; the map is created on the first lookup.
     */
    public HashMap viewCache;

    public HomeGuideActivity() {
        // Produces three triples in page order: a raw resource id, a title from string resources
        // and a fixed English subtitle.
        final class GuideItemsFactory extends Lambda<ArrayList<Triple<Integer, String, String>>> implements Function0<ArrayList<Triple<Integer, String, String>>> {
            public GuideItemsFactory() {
                super(0);
            }

            @Override
            public ArrayList<Triple<Integer, String, String>> invoke() {
                return CollectionsKt.arrayListOf(new Triple(com.taltarix.premoment.R.raw.guide_music, HomeGuideActivity.this.getString(com.taltarix.premoment.R.string.guide_music), "Create impactful videos with 700 stunning templates!"), new Triple(com.taltarix.premoment.R.raw.guide_adjust, HomeGuideActivity.this.getString(com.taltarix.premoment.R.string.guide_adjust), "Getting your videos out there & noticed on social media."), new Triple(com.taltarix.premoment.R.raw.guide_story, HomeGuideActivity.this.getString(com.taltarix.premoment.R.string.long_press_to_delete), "Create impactful videos with 700 stunning templates!"));
            }
        }

        this.guideItems = LazyKt.lazy(new GuideItemsFactory());
    }

    /** The view cache under the name its listeners call. */
    public View _$_findCachedViewById(int id) {
        return findCachedView(id);
    }

    /**
     * A null result from findViewById is stored too, but a null get is treated as a miss, so that
     * id is looked up again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public final ArrayList<Triple<Integer, String, String>> getGuideItems() {
        // Returns the ArrayList built by GuideItemsFactory; its size (3) becomes the indicator's
        // dot count.
        return (ArrayList) this.guideItems.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before any findCachedView call, otherwise findViewById finds nothing and the
        // null checks below throw.
        setContentView(com.taltarix.premoment.R.layout.activity_home_guide);
        BaseIndicator indicator = (CircleIndicator) findCachedView(com.taltarix.premoment.R.id.indicator);
        Intrinsics.checkNotNullExpressionValue(indicator, "indicator");
        IndicatorConfig indicatorConfig = indicator.getIndicatorConfig();
        Intrinsics.checkNotNullExpressionValue(indicatorConfig, "indicator.indicatorConfig");
        // One dot per guide item, so the three triples give three dots.
        indicatorConfig.setIndicatorSize(getGuideItems().size());
        BaseIndicator indicator1 = (CircleIndicator) findCachedView(com.taltarix.premoment.R.id.indicator);
        Intrinsics.checkNotNullExpressionValue(indicator1, "indicator");
        IndicatorConfig indicatorConfig1 = indicator1.getIndicatorConfig();
        Intrinsics.checkNotNullExpressionValue(indicatorConfig1, "indicator.indicatorConfig");
        indicatorConfig1.setSelectedColor(getColor(android.R.color.white));
        BaseIndicator indicator2 = (CircleIndicator) findCachedView(com.taltarix.premoment.R.id.indicator);
        Intrinsics.checkNotNullExpressionValue(indicator2, "indicator");
        IndicatorConfig indicatorConfig2 = indicator2.getIndicatorConfig();
        Intrinsics.checkNotNullExpressionValue(indicatorConfig2, "indicator.indicatorConfig");
        indicatorConfig2.setNormalColor(getColor(com.taltarix.premoment.R.color.color_indicator_normal));
        BaseIndicator indicator3 = (CircleIndicator) findCachedView(com.taltarix.premoment.R.id.indicator);
        Intrinsics.checkNotNullExpressionValue(indicator3, "indicator");
        IndicatorConfig indicatorConfig3 = indicator3.getIndicatorConfig();
        Intrinsics.checkNotNullExpressionValue(indicatorConfig3, "indicator.indicatorConfig");
        // Converts 16 dp to pixels for the device density, e.g. 48 px at density 3.0.
        indicatorConfig3.setIndicatorSpace(SizeUtils.dp2px(16.0f));
        ArrayList list = new ArrayList();
        // Fragments are created in list order, so page i shows triple i, passed through the
        // fragment's arguments under the keys resourceId, title and sub_title.
        for (Triple<Integer, String, String> item : getGuideItems()) {
            int intValue = ((Number) item.getFirst()).intValue();
            String title = item.getSecond();
            String subtitle = item.getThird();
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(subtitle, "subtitle");
            GuideFragment guideFragment = new GuideFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("resourceId", intValue);
            bundle2.putString("title", title);
            bundle2.putString("sub_title", subtitle);
            guideFragment.setArguments(bundle2);
            list.add(guideFragment);
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        ViewPager vp_guide = (ViewPager) findCachedView(com.taltarix.premoment.R.id.vp_guide);
        Intrinsics.checkNotNullExpressionValue(vp_guide, "vp_guide");
        // The adapter receives the fragments in guide order; the pager starts on page 0.
        vp_guide.setAdapter(new GuidePagerAdapter(this, list, supportFragmentManager, supportFragmentManager, 0));
        vp_guide.addOnPageChangeListener(new GuidePageChangeListener(this));
        ((ImageView) findCachedView(com.taltarix.premoment.R.id.iv_back)).setOnClickListener(new GuideBackClickListener(this));
        BaseIndicator indicator4 = (CircleIndicator) findCachedView(com.taltarix.premoment.R.id.indicator);
        Intrinsics.checkNotNullExpressionValue(indicator4, "indicator");
        IndicatorConfig indicatorConfig4 = indicator4.getIndicatorConfig();
        Intrinsics.checkNotNullExpressionValue(indicatorConfig4, "indicator.indicatorConfig");
        // Starts the indicator on the first dot, matching the pager's first page.
        indicatorConfig4.setCurrentPosition(0);
        Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$HelpInterImpression");
        // If no sink is set, the impression event is dropped without error.
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("HelpInterImpression", null);
        }
    }
}
