/*
 * Previews a single cutout image whose file path arrives in the Cutout_path intent extra, and
 * publishes it as the shared current cutout. initViews logs an impression, stores the path, loads
 * the image with Glide and builds a CutoutsModel from the file for CurrentCutoutModel. initData
 * attaches ButtonClickListener instances with indices 0, 1 and 2 to the create, trash and back
 * controls. Those listeners read cutoutPath back from this activity.
 */
package com.taltarix.sliderget.view.activity;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.CurrentCutoutModel;
import com.taltarix.sliderget.model.CutoutsModel;

import java.io.File;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class MyCutoutActivity extends BaseActivity {
    public HashMap viewCache11;

    @Override // com.taltarix.sliderget.view.activity.BaseActivity
    public View findViewCached(int i) {
        // Works like the other activities' view caches: null lookups are stored but not served
        // from the cache, so they repeat findViewById.
        if (this.viewCache11 == null) {
            this.viewCache11 = new HashMap();
        }
        View view = (View) this.viewCache11.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache11.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_cutout;
    }

    /**
     * Assigned in initViews and read by the trash listener. After initViews it is never null,
     * because a missing extra becomes an empty string.
     */
    public String cutoutPath;

    @Override
    public void initData() {
        ((Button) findViewCached(R.id.btn_create_video)).setOnClickListener(new ButtonClickListener(0, this));
        ((ImageView) findViewCached(R.id.iv_trash)).setOnClickListener(new ButtonClickListener(1, this));
        ((ImageView) findViewCached(R.id.iv_back)).setOnClickListener(new ButtonClickListener(2, this));
    }

    @Override
    public void initViews() {
        Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$MyStoryCutoutsImpression");
        HashMap<String, Object> params = new HashMap<>();
        EventSink eventSink = EventLogger.sink;
        if (eventSink != null) {
            eventSink.track("MyStoryCutoutsImpression", params);
        }
        String stringExtra = getIntent().getStringExtra("Cutout_path");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.cutoutPath = stringExtra;
        RequestManager h = Glide.with(this);
        String str = this.cutoutPath;
        // cutoutPath was just given a non-null value, so the throwing branches at the end are not
        // reached from this path.
        if (str != null) {
            h.load(str).into((ImageView) findViewCached(R.id.iv_cutout));
            String str2 = this.cutoutPath;
            if (str2 != null) {
                // Takes the timestamp from the file's lastModified, which java.io.File reports as
                // 0 when the file is missing or unreadable. The URI comes from Uri.fromFile on the
                // same path, and the MIME type is fixed as image/png. The other numeric arguments
                // are constants passed as they stand.
                CutoutsModel cutoutsModel = new CutoutsModel(1, 1, str2, new File(str2).lastModified(), -1L, "image/png", Uri.fromFile(new File(str2)).toString());
                CurrentCutoutModel.INSTANCE.setCurrentCutoutModel(cutoutsModel);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("cutoutPath");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cutoutPath");
        throw null;
    }
}
