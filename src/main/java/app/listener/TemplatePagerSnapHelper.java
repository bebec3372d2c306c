/*
 * Paging snap helper for the template video list. Its snap scrolls run at a fixed speed, using a
 * smooth scroller built on the list view's context.
 */
package app.listener;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;
import com.taltarix.sliderget.view.customized_view.CustomRecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class TemplatePagerSnapHelper extends PagerSnapHelper {
    public final TemplateShowActivity activity;

    public TemplatePagerSnapHelper(TemplateShowActivity templateShowActivity) {
        this.activity = templateShowActivity;
    }

    @Override
    public RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        CustomRecyclerView customRecyclerView = (CustomRecyclerView) this.activity._$_findCachedViewById(R.id.rv_template_video);
        // This throws if the list view cannot be found, since the scroller needs its context.
        Intrinsics.checkNotNull(customRecyclerView);
        Context context = customRecyclerView.getContext();
        return new LinearSmoothScroller(context) {
            // Snaps at a fixed speed of 30 ms per inch.
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                Intrinsics.checkNotNullParameter(displayMetrics, "displayMetrics");
                // Example: at 480 dpi this is 30 / 480 = 0.0625 ms per pixel, so the base scroll
                // time for 1920 pixels is 1920 * 0.0625 = 120 ms.
                return 30.0F / displayMetrics.densityDpi;
            }
        };
    }
}
