package app.template.layout.editor;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

import java.util.ArrayList;

public class MaskLoadSubscriber implements l0.a.k<ArrayList<String>> {
    public final TemplateEditActivity activity;

    public MaskLoadSubscriber(TemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(l0.a.j<ArrayList<String>> emitter) throws Exception {
        // The selected index must be within cutoutPaths, or get throws IndexOutOfBoundsException.
        String thisCutout = activity.cutoutPaths.get(activity.thumbAdapter.selectedIndex);
        ArrayList<String> masks = i0.a.a.a.a.b.a(thisCutout);
        l0.a.u.e.c.b.a<ArrayList<String>> createEmitter = (l0.a.u.e.c.b.a) emitter;
        // The list is passed on as is; CutoutObserver reads its first two entries.
        createEmitter.c(masks);
        createEmitter.a();
    }
}
