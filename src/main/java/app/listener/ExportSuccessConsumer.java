/*
 * Handles the output path emitted by a finished export. It closes the dialog and logs
 * "EditInterExportSuccess" with the template name. When the activity has a template, it also saves
 * a StoryModel record and opens the preview. The duration comes from a shared Ref.LongRef that is
 * read at accept time, so the stage that writes it must finish first.
 */
package app.listener;

import android.app.Dialog;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.taltarix.sliderget.model.StoryModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.view.activity.ActingActivity;
import com.taltarix.sliderget.view.activity.PreviewActivity;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Ref;

import java.util.HashMap;
import java.util.UUID;

public final class ExportSuccessConsumer<T> implements Consumer {

    public final ActingActivity activity;

    public final Dialog dialog;

    public final Ref.LongRef durationRef;

    public ExportSuccessConsumer(ActingActivity actingActivity, Dialog dialog, Ref.LongRef durationRef) {
        this.activity = actingActivity;
        this.dialog = dialog;
        this.durationRef = durationRef;
    }

    @Override
    public void accept(Object o) {
        String str = (String) o;
        this.dialog.dismiss();
        TemplateEffectModel templateEffectModel = this.activity.effectModel;
        String str2;
        // A missing template or name is logged as an empty MaterialName.
        if (templateEffectModel == null || (str2 = templateEffectModel.getName()) == null) {
            str2 = "";
        }
        HashMap map = new HashMap();
        map.put("MaterialName", str2);
        EventSink eventSink = EventLogger.sink;
        // With no sink set, the event is dropped.
        if (eventSink != null) {
            eventSink.track("EditInterExportSuccess", map);
        }
        TemplateEffectModel templateEffectModel2 = this.activity.effectModel;
        // Without a template, nothing is saved and no preview opens, although the dialog was
        // already dismissed.
        if (templateEffectModel2 != null) {
            UUID randomUUID = UUID.randomUUID();
            int width = templateEffectModel2.getWidth();
            int height = templateEffectModel2.getHeight();
            String templateId = templateEffectModel2.getTemplateId();
            if (str == null) {
                str = "";
            }
            // The record holds a random id, the template's width, height and id, the output path
            // (empty if null), the shared duration and the current time in millis.
            StoryModel storyModel = new StoryModel(randomUUID, width, height, templateId, str, this.durationRef.element, System.currentTimeMillis());
            FlowManager.getModelAdapter(StoryModel.class).save(storyModel);
            ActingActivity actingActivity = this.activity;
            // The preview receives the activity's clipPaths together with the output path and the
            // template's name.
            PreviewActivity.launch(actingActivity, templateEffectModel2, actingActivity.clipPaths, "", str, false, 0, templateEffectModel2.getName());
        }
    }
}
