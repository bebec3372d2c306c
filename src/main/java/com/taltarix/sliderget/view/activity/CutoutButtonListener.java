/*
 * Handles clicks on the cutout screen's undo, redo, brush, rubber, preview and back buttons,
 * choosing the action from the index given at construction. Each case casts target to
 * CutoutActivity, fetches views through its findViewCached and acts on the CutoutView canvas. A
 * named event is logged only when EventLogger has a sink, and the brush case logs nothing.
 */
package com.taltarix.sliderget.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.customized_view.GradientTextView;

import java.util.HashMap;

public final class CutoutButtonListener implements View.OnClickListener {
    /**
     * Stored as Object and cast on each click, so it must be a CutoutActivity or onClick throws
     * ClassCastException.
     */
    public final java.lang.Object target;
    /**
     * Fixed at construction; CutoutActivity.initData assigns the values 0 to 5 to its buttons.
     */
    public final int index;

    public CutoutButtonListener(int index, Object target) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            // Cancel sets 0, Activity.RESULT_CANCELED, before finish so that the caller receives
            // it.
            case 5: {
                HashMap<String, Object> map = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.logEvent("CutoutInterCancelButtonClick", map);
                }
                ((CutoutActivity) target).setResult(0);
                ((CutoutActivity) target).finish();
                return;
            }
            // Preview flips the canvas mode by XOR with true, then mirrors the new mode in the
            // label's selected state.
            case 4: {
                HashMap<String, Object> map = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.logEvent("CutoutInterPreviewClick", map);
                }
                ((com.taltarix.sliderget.view.customized_view.CutoutView) ((CutoutActivity) target).findViewCached(R.id.drawing_canvas)).setPreviewMode(((com.taltarix.sliderget.view.customized_view.CutoutView) ((CutoutActivity) target).findViewCached(R.id.drawing_canvas)).isPreviewMode() ^ true);
                android.widget.TextView iv_preview = (TextView) ((CutoutActivity) target).findViewCached(R.id.iv_preview);
                iv_preview.setSelected(((com.taltarix.sliderget.view.customized_view.CutoutView) ((CutoutActivity) target).findViewCached(R.id.drawing_canvas)).isPreviewMode());
                return;
            }
            case 3: {
                HashMap<String, Object> map = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.logEvent("CutoutInterEraseButtonClick", map);
                }
                // Switches the canvas to the rubber, then shows the rubber size on the seek bar
                // and the label, truncating the float, e.g. 50.0 becomes 50. A changed progress
                // reaches the seek bar listener with fromUser false, so no size event is logged.
                CutoutActivity cutoutActivity = (CutoutActivity) target;
                android.widget.TextView iv_rubber = (GradientTextView) ((CutoutActivity) target).findViewCached(R.id.iv_rubber);
                cutoutActivity.selectTool(iv_rubber);
                ((com.taltarix.sliderget.view.customized_view.CutoutView) ((CutoutActivity) target).findViewCached(R.id.drawing_canvas)).setRubber();
                androidx.appcompat.widget.AppCompatSeekBar seek_bar = (AppCompatSeekBar) ((CutoutActivity) target).findViewCached(R.id.seek_bar);
                seek_bar.setProgress((int) ((com.taltarix.sliderget.view.customized_view.CutoutView) ((CutoutActivity) target).findViewCached(R.id.drawing_canvas)).getRubberSize());
                android.widget.TextView tv_current_size = (TextView) ((CutoutActivity) target).findViewCached(R.id.tv_current_size);
                tv_current_size.setText(java.lang.String.valueOf((int) ((com.taltarix.sliderget.view.customized_view.CutoutView) ((CutoutActivity) target).findViewCached(R.id.drawing_canvas)).getRubberSize()));
                return;
            }
            case 2: {
                // Same sequence as the rubber case but for the brush, and without a click event.
                CutoutActivity cutoutActivity = (CutoutActivity) target;
                android.widget.TextView iv_brush = (GradientTextView) ((CutoutActivity) target).findViewCached(R.id.iv_brush);
                cutoutActivity.selectTool((android.view.View) iv_brush);
                ((com.taltarix.sliderget.view.customized_view.CutoutView) ((CutoutActivity) target).findViewCached(R.id.drawing_canvas)).setBrush();
                androidx.appcompat.widget.AppCompatSeekBar seek_bar = (AppCompatSeekBar) ((CutoutActivity) target).findViewCached(R.id.seek_bar);
                seek_bar.setProgress((int) ((com.taltarix.sliderget.view.customized_view.CutoutView) ((CutoutActivity) target).findViewCached(R.id.drawing_canvas)).getBrushSize());
                android.widget.TextView tv_current_size = (TextView) ((CutoutActivity) target).findViewCached(R.id.tv_current_size);
                tv_current_size.setText(java.lang.String.valueOf((int) ((com.taltarix.sliderget.view.customized_view.CutoutView) ((CutoutActivity) target).findViewCached(R.id.drawing_canvas)).getBrushSize()));
                return;
            }
            // Redo and undo only delegate to the canvas; the enabled state of their buttons
            // changes only in CutoutActivity.onDrawCallBack.
            case 1: {
                HashMap<String, Object> map = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.logEvent("CutoutInterRedoClick", map);
                }
                ((com.taltarix.sliderget.view.customized_view.CutoutView) ((CutoutActivity) target).findViewCached(R.id.drawing_canvas)).restoreToAfter();
                return;
            }
            // Undo runs before its event is logged, the reverse of the order used for redo.
            case 0: {
                ((com.taltarix.sliderget.view.customized_view.CutoutView) ((CutoutActivity) target).findViewCached(R.id.drawing_canvas)).restoreToPrevious();
                HashMap<String, Object> map = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.logEvent("CutoutInterUndoClick", map);
                }
                return;
            }
            // Any index outside 0 to 5 makes throw null raise a NullPointerException.
            default:
                throw null;
        }
    }
}
