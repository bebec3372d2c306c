/*
 * Failure handler for the photo-choosing flow: closes the progress dialog if it is showing, shows
 * an invalid-file toast and finishes the activity, whatever value it receives.
 */
package app.listener;

import android.app.Dialog;

import app.data.media.TemplateStore;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;

import io.reactivex.functions.Consumer;

public final class InvalidFileConsumer implements Consumer {
    public final ChoosePhotoActivity activity;
    public final Dialog dialog;

    public InvalidFileConsumer(ChoosePhotoActivity choosePhotoActivity, Dialog dialog) {
        this.activity = choosePhotoActivity;
        this.dialog = dialog;
    }

    @Override
    public void accept(Object o) {
        Dialog dialog = this.dialog;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        TemplateStore.showToast("You selected Invalidate file");
        this.activity.finish();
    }
}
