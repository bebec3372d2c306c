/*
 * Builds the home screen's guide overlay. It finds the view tagged FirstGuideItem under root_view,
 * measures it relative to root_view, and adds a full-screen HomeGuideView whose crop rect cuts out
 * that item. The nested GuideClickAction is the overlay's click callback. It hides the overlay and
 * logs MainInterGuideImpress, and when passed true it first forwards a click to the highlighted
 * item.
 */
package app.listener;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.customized_view.HomeGuideView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GuideViewRunnable implements Runnable {
    public final ShowGuideAction owner;

    public GuideViewRunnable(ShowGuideAction showGuideAction) {
        this.owner = showGuideAction;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Rect rect;
        HomeGuideView homeGuideView;
        Rect rect2;
        FrameLayout.LayoutParams layoutParams;
        View findViewWithTag = ((ConstraintLayout) this.owner.activity._$_findCachedViewById(R.id.root_view)).findViewWithTag("FirstGuideItem");
        // If no view carries the FirstGuideItem tag, no overlay is added.
        if (findViewWithTag != null) {
            // Any exception while building or adding the overlay is swallowed, so the guide is
            // simply not shown.
            try {
                rect2 = new Rect();
                rect = new Rect();
                ((ConstraintLayout) this.owner.activity._$_findCachedViewById(R.id.root_view)).getGlobalVisibleRect(rect);
                findViewWithTag.getGlobalVisibleRect(rect2);
                HomeGuideView homeGuideView2 = new HomeGuideView(this.owner.activity);
                // Both rects are in screen coordinates, so subtracting root_view's left and top
                // gives the item's place inside root_view. Example: item (40,300)-(140,400) and
                // root at (0,80) give a crop rect of (40,220)-(140,320).
                homeGuideView2.setCropRect(new RectF(new Rect(rect2.left - rect.left, rect2.top - rect.top, rect2.right - rect.left, rect2.bottom - rect.top)));
                // -1 is MATCH_PARENT for both sides, so the overlay covers the whole content area.
                layoutParams = new FrameLayout.LayoutParams(-1, -1);
                homeGuideView2.setLayoutParams(layoutParams);
                // The large Z value draws the overlay above sibling views that have a lower Z.
                homeGuideView2.setTranslationZ(1000.0f);
                homeGuideView2.setTag("guideViewTag");
                homeGuideView = homeGuideView2;
                // The callback keeps both the item and the overlay, so it can forward the click
                // and hide the overlay.
                homeGuideView2.setClickGuide(new GuideClickAction(findViewWithTag, homeGuideView2));
                Window window = this.owner.activity.getWindow();
                // With no window, the overlay is built but not shown.
                if (window != null) {
                    window.addContentView(homeGuideView, layoutParams);
                }
            } catch (Exception unused) {
            }
        }
    }

    // Hides the guide and forwards a confirmed click to the highlighted item.
    public static final class GuideClickAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
        public final View itemView;
        public final HomeGuideView guideView;

        public GuideClickAction(View itemView, HomeGuideView guideView) {
            super(1);
            this.itemView = itemView;
            this.guideView = guideView;
        }

        @Override // kotlin.jvm.functions.Function1
        public Unit invoke(Boolean clicked) {
            boolean booleanValue = clicked.booleanValue();
            // performClick runs before the overlay is hidden. A false value only hides it.
            if (booleanValue) {
                this.itemView.performClick();
            }
            // The overlay is set to GONE, not removed, so it stays attached to the content view.
            this.guideView.setVisibility(8);
            EventLogger eventLogger = EventLogger.INSTANCE;
            Intrinsics.checkNotNullParameter(eventLogger, "$this$MainInterGuideImpress");
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                eventSink.logEvent("MainInterGuideImpress", null);
            }
            return Unit.INSTANCE;
        }
    }
}
