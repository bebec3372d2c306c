/*
 * Continue button of the dialog shown when not every album slot is filled. After logging
 * AlbumInterPopupsContinueClick, it copies the activity's selectedPhotos into a new list and fills
 * each slot with id 0 from the photos that have a real id. It then passes that list to
 * handleChosenPhotos and dismisses the dialog. The activity is reached through the
 * AlbumNextButtonAction that created this listener, and selectedPhotos itself is only read.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.taltarix.sliderget.model.PhotoModel;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import common.util.EventParamsBuilder;

public final class ConfirmClickListener implements View.OnClickListener {
    public final /* synthetic */ Dialog $this_run;
    public final /* synthetic */ AlbumNextButtonAction this$0;

    public ConfirmClickListener(Dialog dialog, AlbumNextButtonAction albumNextButtonAction) {
        this.$this_run = dialog;
        this.this$0 = albumNextButtonAction;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HashMap analyticsParams = EventParamsBuilder.newParams(EventLogger.INSTANCE, "$this$AlbumInterPopupsContinueClick");
        EventSink eventSink = EventLogger.sink;
        if (eventSink != null) {
            eventSink.track("AlbumInterPopupsContinueClick", analyticsParams);
        }
        ChoosePhotoActivity choosePhotoActivity = this.this$0.this$0;
        int requestCode = ChoosePhotoActivity.REQUEST_CODE_TAKE_PHOTO;
        Objects.requireNonNull(choosePhotoActivity);
        ArrayList<PhotoModel> chosenPhotos = new ArrayList<>();
        ArrayList<PhotoModel> allPhotos = new ArrayList<>();
        for (PhotoModel model : choosePhotoActivity.selectedPhotos) {
            allPhotos.add(model);
            // If any slot is empty, at least one photo must have a non-zero id, or
            // chosenPhotos.get(0) below throws IndexOutOfBoundsException.
            if (model.getId() != 0L) {
                chosenPhotos.add(model);
            }
        }
        // empty slots (id 0) are filled by cycling through the chosen photos
        int size = allPhotos.size();
        int next = 0;
        for (int i = 0; i < size; i++) {
            if (allPhotos.get(i).getId() == 0L) {
                allPhotos.set(i, chosenPhotos.get(next));
                next++;
                // Wraps next back to 0. For slots [A, 0, B, 0, 0] the picks are [A, B], and the
                // result is [A, A, B, B, A].
                if (next >= chosenPhotos.size()) {
                    next %= chosenPhotos.size();
                }
            }
        }
        this.this$0.this$0.handleChosenPhotos(allPhotos);
        // Dismissal comes after the hand-off, so the dialog is still up while handleChosenPhotos
        // runs.
        TemplateStore.INSTANCE.safeDismiss(this.$this_run);
    }

}
