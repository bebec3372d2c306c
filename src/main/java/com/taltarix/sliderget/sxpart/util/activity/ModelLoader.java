/*
 * Resolves the template's folder from its name and parses it into a TemplateModel2 on the
 * subscribing thread, which is the io scheduler in initViews. The result goes into the one-slot
 * models array that it shares with the activity. It then posts ModelLoadedRunnable to the UI
 * thread with the same emitter, so completion is signalled there once the views are built, not
 * here.
 */
package com.taltarix.sliderget.sxpart.util.activity;

import app.data.media.AppFileManager;
import app.data.media.TemplateStore;
import app.data.template.TemplateModel2;

import java.io.IOException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONException;

/**
 * Runs off the UI thread and hands view work to ModelLoadedRunnable. Only IOException and
 * JSONException go to emitter.onError; any other exception propagates out of subscribe().
 */
public class ModelLoader implements ObservableOnSubscribe<Boolean> {
    public final TemplateEditActivity activity;
    /**
     * One-element array shared with the activity and with ModelLoadedRunnable, which reads slot 0
     * on the UI thread.
     */
    public final TemplateModel2[] models;

    public ModelLoader(TemplateEditActivity activity, TemplateModel2[] models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        try {
            String effectKey = activity.templateModel.getName();
            TemplateStore store = TemplateStore.INSTANCE;
            String key = store.toEffectKey(effectKey);
            // templateFolder must be set before the model is built, because the constructor is
            // given it.
            activity.templateFolder = AppFileManager.getEffectDir(key);
            this.models[0] = new TemplateModel2(activity.templateFolder, activity);
            activity.runOnUiThread(new ModelLoadedRunnable(this, emitter));
        } catch (IOException error) {
            error.printStackTrace();
            emitter.onError(error);
        } catch (JSONException error) {
            error.printStackTrace();
            emitter.onError(error);
        }
    }
}
