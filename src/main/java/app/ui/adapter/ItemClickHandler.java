/*
 * Handles a click on one template effect in a BannerPagerAdapter page. It logs the click with the
 * model's name, then forwards the model and its place in that page's list to the adapter's
 * onItemClick.
 */
package app.ui.adapter;

import android.view.View;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.taltarix.sliderget.model.TemplateEffectModel;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ItemClickHandler extends Lambda<Unit> implements Function1<TemplateEffectModel, Unit> {

    @Override
    public Unit invoke(TemplateEffectModel it) {
        String name = it.getName();
        HashMap<String, String> params = new HashMap<>();
        params.put("MaterialName", name);
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.track("MainInterCoverClick", params);
        }
        Function2<? super TemplateEffectModel, ? super Integer, Unit> a = this.adapter.onItemClick;
        if (a != null) {
            // indexOf matches by equals and returns the first match. It returns -1 if the model is
            // no longer in the page's list, for example after categories was replaced.
            Integer p12 = Integer.valueOf(this.adapter.categories.get(this.position).getSecond().indexOf(it));
            Unit unit = (Unit) a.invoke(it, p12);
        }
        return Unit.INSTANCE;
    }

    public final int position;
    public final BannerPagerAdapter adapter;
    public final View view;

    public ItemClickHandler(int position, BannerPagerAdapter adapter, View view, int pagePosition) {
        // Declares arity 1 to Kotlin's Lambda base.
        super(1);
        this.position = position;
        this.adapter = adapter;
        this.view = view;
    }
}
