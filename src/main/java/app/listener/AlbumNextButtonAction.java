/*
 * Handles a tap on the album screen's next button. It logs an AlbumInterNextButtonClick event and
 * then checks isAllSelected(); if it holds, the activity's selectedPhotos go straight to
 * handleChosenPhotos. Otherwise it logs AlbumInterPopups and shows a dialog, and the confirm and
 * cancel buttons log their own events and dismiss it. This action keeps the activity and passes
 * itself to ConfirmClickListener, so that listener reaches the same activity.
 */
package app.listener;

import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;

import java.util.HashMap;
import java.util.Objects;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import common.util.EventParamsBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AlbumNextButtonAction extends Lambda<Unit> implements Function0<Unit> {
    public final /* synthetic */ ChoosePhotoActivity this$0;

    public AlbumNextButtonAction(ChoosePhotoActivity choosePhotoActivity) {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
        this.this$0 = choosePhotoActivity;
    }

    @Override
    public Unit invoke() {
        EventLogger eventLogger = EventLogger.INSTANCE;
        HashMap analyticsParams = EventParamsBuilder.newParams(eventLogger, "$this$AlbumInterNextButtonClick");
        EventSink eventSink = EventLogger.sink;
        // With no sink set, the event is dropped and the tap still goes on.
        if (eventSink != null) {
            eventSink.track("AlbumInterNextButtonClick", analyticsParams);
        }
        if (this.this$0.isAllSelected()) {
            ChoosePhotoActivity choosePhotoActivity = this.this$0;
            choosePhotoActivity.handleChosenPhotos(choosePhotoActivity.selectedPhotos);
        } else {
            HashMap analyticsParams2 = EventParamsBuilder.newParams(eventLogger, "$this$AlbumInterPopups");
            EventSink eventSink2 = EventLogger.sink;
            if (eventSink2 != null) {
                eventSink2.track("AlbumInterPopups", analyticsParams2);
            }
            final ChoosePhotoActivity choosePhotoActivity2 = this.this$0;
            Objects.requireNonNull(choosePhotoActivity2);
            Dialog dialog = new Dialog(choosePhotoActivity2, R.style.BaseDialog);
            dialog.setContentView(R.layout.dialog_photo_not_full);
            // With both flags off, back and outside taps leave the dialog open, so the two buttons
            // wired below are how it closes.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.create();
            dialog.show();
            Point point = new Point();
            Window window = dialog.getWindow();
            Display display = null;
            WindowManager windowManager = window != null ? window.getWindowManager() : null;
            if (windowManager != null) {
                display = windowManager.getDefaultDisplay();
            }
            // If the window, its manager or the display is missing, point stays at 0 by 0 and the
            // layout below becomes 0 by 0.
            if (display != null) {
                display.getSize(point);
            }
            Window window2 = dialog.getWindow();
            if (window2 != null) {
                // The width is 78% of the screen width, and the height is 0.778 of that unrounded
                // width. A 1080-wide screen gives f = 842.4, so the dialog is 842 by 655.
                float f = ((int) point.x) * 0.78f;
                window2.setLayout((int) f, (int) (f * 0.778d));
            }
            ((Button) dialog.findViewById(R.id.btn_confirm)).setOnClickListener(new ConfirmClickListener(dialog, this));
            ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new CancelClickListener(dialog));
        }
        return Unit.INSTANCE;
    }

}
