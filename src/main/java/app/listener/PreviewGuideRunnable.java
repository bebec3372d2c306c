/*
 * Builds a one-off guide overlay for TemplateShowActivity. It measures the highlighted view
 * against the root layout, gives that rectangle to PreviewGuideView as its cut-out, and adds the
 * overlay to the activity window above other content. The overlay's tap callback hides it and,
 * when a click is reported, forwards that click to the highlighted view. Any exception during
 * setup is swallowed, so a failure leaves the screen with no guide.
 */
package app.listener;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.TemplateShowActivity$GuideHighlightAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.taltarix.sliderget.view.customized_view.PreviewGuideView;

/**
 * Overlays a PreviewGuideView on the whole window with a cut-out around holder.guideHighlightView, then
 * logs one impression event.
 */
public final class PreviewGuideRunnable implements Runnable {
        public final TemplateShowActivity$GuideHighlightAction holder;

        public PreviewGuideRunnable(TemplateShowActivity$GuideHighlightAction holder) {
            this.holder = holder;
        }

        @Override
        public final void run() {
            try {
                final Rect targetRect = new Rect();
                Rect rootRect = new Rect();
                ((ConstraintLayout) this.holder.activity.findViewCached(R.id.root_view)).getGlobalVisibleRect(rootRect);
                // Both rectangles are in screen coordinates; subtracting the root's left and top
                // makes the target relative to the root. Example: a target at (100, 300) with the
                // root at (0, 80) gives a crop starting at (100, 220).
                this.holder.guideHighlightView.getGlobalVisibleRect(targetRect);
                final PreviewGuideView guideView = new PreviewGuideView(this.holder.activity);
                // Crop area is the target view's bounds relative to the root layout
                guideView.setCropRect(new RectF(new Rect(targetRect.left - rootRect.left, targetRect.top - rootRect.top, targetRect.right - rootRect.left, targetRect.bottom - rootRect.top)));
                // -1 by -1 is MATCH_PARENT in both directions, so the overlay covers the whole
                // content area. The same params are reused for addContentView.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                guideView.setLayoutParams(params);
                // A large translation Z draws the overlay above sibling views that have their own
                // elevation.
                guideView.setTranslationZ(1000.0f);
                // The fixed tag lets findViewWithTag find the overlay.
                guideView.setTag("guideViewTag");
                // Callback for the overlay. When it reports a click, the highlighted view gets
                // performClick so its own listener runs. In both cases the overlay is set to GONE
                // (8) rather than removed from the window.
                final class GuideClickHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
                    GuideClickHandler() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(Boolean clicked) {
                        if (clicked) {
                            PreviewGuideRunnable.this.holder.guideHighlightView.performClick();
                        }
                        guideView.setVisibility(8);
                        return Unit.INSTANCE;
                    }
                }
                guideView.setClickGuide(new GuideClickHandler());
                Window window = this.holder.activity.getWindow();
                // getWindow can be null. In that case nothing is shown, yet the impression event
                // below is still logged.
                if (window != null) {
                    window.addContentView(guideView, params);
                }
                // The sink is read once and checked for null, so logging is skipped when no sink
                // is set.
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.logEvent("PreviewInterGuideImpress", null);
                }
            } catch (Exception ignored) {
            }
        }
    }
