/*
 * Observable source that runs the cutout helper on the selected item's path and emits its list of
 * paths once before completing.
 */
package app.template.layout.editor;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

import java.util.ArrayList;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import vision.cutout.core.api.CutoutHelper;

public class MaskLoadSubscriber implements ObservableOnSubscribe<ArrayList<String>> {
    public final TemplateEditActivity activity;

    public MaskLoadSubscriber(TemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList<String>> emitter) throws Exception {
        // The selection is read when the subscription runs, not when this object is built.
        String thisCutout = activity.cutoutPaths.get(activity.thumbAdapter.selectedIndex);
        // An exception from the helper leaves subscribe, which RxJava reports through onError.
        ArrayList<String> masks = CutoutHelper.cutout(thisCutout);
        emitter.onNext(masks);
        emitter.onComplete();
    }
}
