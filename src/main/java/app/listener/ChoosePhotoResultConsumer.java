/*
 * Success handler for the photo-choosing flow: closes the progress dialog, returns the two paths
 * held in shared Ref holders as a "replace_pic" string list, and finishes the activity. The Refs
 * are read only when accept runs, so whatever fills them must run first.
 */
package app.listener;

import android.app.Dialog;
import android.content.Intent;

import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

public final class ChoosePhotoResultConsumer implements Consumer {
    public final ChoosePhotoActivity activity;
    public final Dialog dialog;
    public final Ref.ObjectRef firstPath;
    public final Ref.ObjectRef secondPath;

    public ChoosePhotoResultConsumer(ChoosePhotoActivity choosePhotoActivity, Dialog dialog, Ref.ObjectRef firstPath, Ref.ObjectRef secondPath) {
        this.activity = choosePhotoActivity;
        this.dialog = dialog;
        this.firstPath = firstPath;
        this.secondPath = secondPath;
    }

    @Override
    public void accept(Object o) {
        Dialog dialog = this.dialog;
        // The dialog is dismissed only while it is showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        ArrayList arrayList = new ArrayList();
        // Order is first path then second, and a null element is added as it is.
        arrayList.add((String) this.firstPath.element);
        arrayList.add((String) this.secondPath.element);
        ChoosePhotoActivity choosePhotoActivity = this.activity;
        Intent intent = new Intent();
        intent.putExtra("replace_pic", arrayList);
        // -1 is Activity.RESULT_OK.
        choosePhotoActivity.setResult(-1, intent);
        this.activity.finish();
    }
}
