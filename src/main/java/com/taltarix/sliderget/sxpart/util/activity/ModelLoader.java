package com.taltarix.sliderget.sxpart.util.activity;

import app.slider.core.media.TemplateCodec;
import app.data.media.TemplateStore;
import app.slider.core.template.layout.layer.TemplateModel2;

import java.io.IOException;

import l0.a.j;
import l0.a.k;

import org.json.JSONException;

/**
 * Runs off the UI thread and hands view work to ModelLoadedRunnable. Only IOException and
 * JSONException go to emitter.b; any other exception propagates out of a().
 */
public class ModelLoader implements k<Boolean> {
    public final TemplateEditActivity activity;
    public final TemplateModel2[] models;

    public ModelLoader(TemplateEditActivity activity, TemplateModel2[] models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public void a(j<Boolean> emitter) throws Exception {
        try {
            String effectKey = activity.templateModel.getName();
            TemplateStore store = TemplateStore.INSTANCE;
            String key = store.toEffectKey(effectKey);
            TemplateCodec codec = TemplateCodec.INSTANCE;
            activity.templateFolder = codec.decode(key);
            // Shared array; ModelLoadedRunnable checks models[0] for null.
            this.models[0] = new TemplateModel2(activity.templateFolder, activity);
            activity.runOnUiThread(new ModelLoadedRunnable(this, emitter));
        } catch (IOException error) {
            error.printStackTrace();
            emitter.b(error);
        } catch (JSONException error) {
            error.printStackTrace();
            emitter.b(error);
        }
    }
}
