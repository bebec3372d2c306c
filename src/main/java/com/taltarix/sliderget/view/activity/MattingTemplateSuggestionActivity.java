/*
 * Shows a suggestion screen for one template that the launching intent passes under EFFECT_BEAN,
 * along with a fromWhere source tag. initViews reads both extras and logs an impression named
 * after the template, or shows a toast and finishes when the extra is missing or of another type.
 * initData wires the select-media button so that a click logs an event, forwards the same model
 * and source to ChoosePhotoActivity, and then closes this screen. The click handler depends on
 * fields that initViews sets.
 */
package com.taltarix.sliderget.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.data.media.TemplateStore;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MattingTemplateSuggestionActivity extends BaseActivity {
    public HashMap viewCache10;

    @Override // com.taltarix.sliderget.view.activity.BaseActivity
    public View findViewCached(int i) {
        // Each id is looked up with findViewById and cached. A null result is stored but never
        // returned from the cache, so a missing view is looked up again on every call.
        if (this.viewCache10 == null) {
            this.viewCache10 = new HashMap();
        }
        View view = (View) this.viewCache10.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache10.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public TemplateEffectModel effectModel;
    public String fromWhere;

    @Override // com.taltarix.sliderget.view.activity.BaseActivity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_matting_template_suggestion;
    }

    @Override
    public void initData() {
        ((TextView) findViewCached(R.id.tv_selecte_media)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$AlbumSuggestionSelectClick");
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.logEvent("AlbumSuggestionSelectClick", null);
                }
                MattingTemplateSuggestionActivity suggestionActivity = MattingTemplateSuggestionActivity.this;
                TemplateEffectModel selectedModel = suggestionActivity.effectModel;
                // With no model stored, the click only logs the event and leaves this screen open.
                if (selectedModel != null) {
                    String source = suggestionActivity.fromWhere;
                    // A missing fromWhere extra is forwarded as "unknown", so the photo screen
                    // always gets a non-null source.
                    if (source == null) {
                        source = "unknown";
                    }
                    Intrinsics.checkNotNullParameter(suggestionActivity, "context");
                    Intrinsics.checkNotNullParameter(selectedModel, "model");
                    Intrinsics.checkNotNullParameter(source, "fromWhere");
                    Intent choosePhotoIntent = new Intent(suggestionActivity, ChoosePhotoActivity.class);
                    choosePhotoIntent.putExtra("fromWhere", source);
                    choosePhotoIntent.putExtra("EFFECT_BEAN", selectedModel);
                    suggestionActivity.startActivity(choosePhotoIntent);
                    // Finishing after startActivity drops this screen from the back stack, so
                    // going back from the photo picker skips it.
                    MattingTemplateSuggestionActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void initViews() {
        this.fromWhere = getIntent().getStringExtra("fromWhere");
        Serializable serializableExtra = getIntent().getSerializableExtra("EFFECT_BEAN");
        // An extra that is absent or not a TemplateEffectModel becomes null here. That takes the
        // toast-and-finish branch below instead of failing the cast.
        if (!(serializableExtra instanceof TemplateEffectModel)) {
            serializableExtra = null;
        }
        TemplateEffectModel templateEffectModel = (TemplateEffectModel) serializableExtra;
        this.effectModel = templateEffectModel;
        if (templateEffectModel == null) {
            TemplateStore.showToast("Template is Valid.");
            finish();
            return;
        }
        // Reached only with a model. The impression carries the template name under the
        // MaterialName key, and a null name throws from the check before anything is logged.
        if (templateEffectModel != null) {
            EventLogger eventLogger = EventLogger.INSTANCE;
            String materialName = templateEffectModel.getName();
            Intrinsics.checkNotNullParameter(eventLogger, "$this$AlbumSuggestionImpression");
            Intrinsics.checkNotNullParameter(materialName, "materialName");
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                eventSink.logEvent("AlbumSuggestionImpression", MapsKt.mapOf(new Pair<>("MaterialName", materialName)));
            }
        }
    }
}
