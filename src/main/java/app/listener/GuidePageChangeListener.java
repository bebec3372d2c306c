/*
 * Keeps the guide screen's circle indicator in step with its pager. On each page selection it
 * writes the new index into the indicator's config and redraws it. Scroll events are ignored.
 */
package app.listener;

import androidx.viewpager.widget.ViewPager;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.HomeGuideActivity;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import kotlin.jvm.internal.Intrinsics;

public final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeGuideActivity activity;

    public GuidePageChangeListener(HomeGuideActivity homeGuideActivity) {
        this.activity = homeGuideActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        CircleIndicator circleIndicator = (CircleIndicator) this.activity._$_findCachedViewById(R.id.indicator);
        Intrinsics.checkNotNullExpressionValue(circleIndicator, "indicator");
        IndicatorConfig indicatorConfig = circleIndicator.getIndicatorConfig();
        Intrinsics.checkNotNullExpressionValue(indicatorConfig, "indicator.indicatorConfig");
        // Only the stored position changes here; invalidate then requests a redraw so the
        // indicator shows the new page. A missing indicator view makes the null check throw before
        // anything is set.
        indicatorConfig.setCurrentPosition(i);
        ((CircleIndicator) this.activity._$_findCachedViewById(R.id.indicator)).invalidate();
    }
}
