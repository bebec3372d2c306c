/*
 * Handles the result of a cutout job. On success it records the new thumbnail and cutout path on
 * the activity and shows a confirmation toast; on an empty result it shows a failure toast. In
 * either case it reopens the cutout screen unless an export is running.
 */
package app.listener;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.ActingActivity;

import java.util.ArrayList;

import app.data.media.TemplateStore;
import io.reactivex.functions.Consumer;

public final class CutoutResultConsumer implements Consumer {
    public final ActingActivity activity;

    public CutoutResultConsumer(ActingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object t) {
        ArrayList arrayList = (ArrayList) t;
        if (arrayList.size() != 0) {
            // A non-empty result must hold at least two strings: the thumbnail path first, then
            // the value cached under the current cutout key.
            String bitmapPath = (String) arrayList.get(0);
            String str = (String) arrayList.get(1);
            this.activity.getThumbPaths()[this.activity.getSelectedIndex()] = bitmapPath;
            this.activity.getCutoutCache().put(this.activity.getCurrentCutoutKey(), str);
            TemplateStore templateStore = TemplateStore.INSTANCE;
            String string = this.activity.getResources().getString(R.string.brush_area_keep);
            templateStore.showToast(string);
        } else {
            TemplateStore templateStore2 = TemplateStore.INSTANCE;
            String string2 = this.activity.getResources().getString(R.string.cutout_failed);
            templateStore2.showToast(string2);
        }
        // Runs after both branches, so a failed cutout also returns the user to the cutout screen.
        if (!this.activity.isExporting()) {
            this.activity.openCutout();
        }
    }
}
