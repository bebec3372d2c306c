package app.listener;

import com.taltarix.sliderget.view.activity.ActingActivity;

import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;
import vision.cutout.core.api.CutoutHelper;

/**
 * Runs the cutout service on the currently selected thumbnail and passes on its path list.
 */
public final class HistoryLoader implements ObservableOnSubscribe<ArrayList<String>> {

    public final ActingActivity activity;

    public HistoryLoader(ActingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter<ArrayList<String>> it) throws IOException {
        Intrinsics.checkNotNullParameter(it, "it");
        // A selectedIndex outside thumbPaths throws before either call on it.
        ArrayList<String> list = CutoutHelper.cutout(activity.getThumbPaths()[activity.getSelectedIndex()]);
        it.onNext(list);
        it.onComplete();
    }
}
