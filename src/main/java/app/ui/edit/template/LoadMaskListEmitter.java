/*
 * Runs the cutout on the selected image and emits the returned path list as a single item, then
 * completes. CutoutResultObserver treats the first entry as the new image path and the second as
 * the mask path.
 */
package app.ui.edit.template;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

import vision.cutout.core.api.CutoutHelper;

public class LoadMaskListEmitter implements ObservableOnSubscribe<ArrayList<String>>
{
    public final TemplateEditActivity activity;

    public LoadMaskListEmitter(TemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList<String>> e) throws Exception {
        CutoutHelper helper = CutoutHelper.INSTANCE;
        // Reads originalImagePaths rather than imagePaths, so each cutout starts from the source
        // image, not from an earlier cutout result. An exception thrown here reaches the observer
        // as onError through Observable.create.
        ArrayList<String> maskList = CutoutHelper.cutout(activity.originalImagePaths.get(activity.selection.index));
        e.onNext(maskList);
        e.onComplete();
    }
}
