package app.listener;

import com.taltarix.sliderget.view.activity.ActingActivity;

import files.common.io.reader.PathListReader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Supplies the path list stored for the currently selected thumbnail.
 */
public final class HistoryLoader<T> implements l0.a.k<ArrayList<String>> {

    public final ActingActivity activity;

    public HistoryLoader(ActingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(l0.a.j<ArrayList<String>> it) throws IOException {
        a0.y.c.j.e(it, "it");
        PathListReader helper = PathListReader.INSTANCE;
        // A selectedIndex outside thumbPaths throws, and an IOException from readList leaves
        // before either call on it.
        ArrayList<String> list = PathListReader.readList(activity.thumbPaths[activity.selectedIndex]);
        ((l0.a.u.e.c.b.a<ArrayList<String>>) it).c(list);
        ((l0.a.u.e.c.b.a<ArrayList<String>>) it).a();
    }
}
