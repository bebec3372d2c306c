/*
 * Finishes template setup on the UI thread once ModelLoader has built the model in models[0]. It
 * hands that model to the activity, prepares the chosen clips and builds one AssetView per layer
 * group inside viewContainer. It then points editor at the first context's RenderLayer and either
 * starts video playback or marks an image clip. Last, it queues the watermark for non-VIP users
 * and completes the emitter. A null model is reported through onError instead, and the activity's
 * subscriber answers that by finishing.
 */
package com.taltarix.sliderget.sxpart.util.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.prefs.event.EventLogger;
import app.prefs.store.SharedPrefs;
import app.analytics.AnalyticsKt;
import app.template.layout.editor.WatermarkSetupTask;
import app.overlay.layer.LayerContext;
import app.overlay.layer.LayerController;
import app.overlay.layer.RenderLayer;
import app.data.template.TemplateModel2;
import app.template.layout.AssetView;

import com.taltarix.premoment.R;

import io.reactivex.ObservableEmitter;

/**
 * Holds the loader, to reach its activity and result slot, and the loader's emitter, so the result
 * is signalled only after the views exist.
 */
public class ModelLoadedRunnable implements Runnable {
    public final ModelLoader loader;
    public final ObservableEmitter emitter;

    public ModelLoadedRunnable(ModelLoader loader, ObservableEmitter emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void run() {
        // A null model skips all view work and reports the failure through the emitter.
        if (loader.models[0] != null) {
            loader.activity.templateData = loader.models[0];
            // prepareClips returns a code, and only 1 is sent to analytics with the template id.
            // Setup carries on whatever the code is.
            int error = loader.activity.templateData.prepareClips(loader.activity.clipPaths);
            if (error == 1) {
                AnalyticsKt.trackTemplateError(EventLogger.INSTANCE, loader.activity.templateModel.getTemplateId());
            }
            // The thumbnail adapter reads the same model, so it is refreshed only after the model
            // is set.
            loader.activity.thumbAdapter.templateData = loader.activity.templateData;
            loader.activity.thumbAdapter.notifyDataSetChanged();
            // Groups are numbered from 1 through groupCount inclusive, matching loadAssetGroup's
            // mapping of clip i to group i + 1. With groupCount 3, groups 1, 2 and 3 each get a
            // view.
            for (int i = 1; i <= loader.activity.templateData.groupCount; i++) {
                loader.activity.currentAssetView = new AssetView(loader.activity);
                loader.activity.currentAssetView.setBackground(loader.activity.getResources().getDrawable(R.drawable.bg_alpha));
                // Only the first group's view starts visible; the rest stay GONE.
                loader.activity.currentAssetView.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
                LayerController layerGroup = loader.activity.templateData.groups.get(i);
                loader.activity.currentAssetView.setAssetGroup(layerGroup);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                // After the loop, currentAssetView refers to the view for the last group.
                loader.activity.assetViews.add(loader.activity.currentAssetView);
                loader.activity.viewContainer.addView(loader.activity.currentAssetView, layoutParams);
                // Every pass reads contexts.get(0), so editor is the same layer each time. Only
                // the first pass gives it the first group's effect.
                loader.activity.editor = loader.activity.editor = (RenderLayer) ((LayerContext) loader.activity.templateData.contexts.get(0)).layer;
                if (i == 1) {
                    loader.activity.editor.setEffect(layerGroup);
                }
            }
            // The first clip sets the starting mode. A video is bound to the editor from time 0,
            // selects the trim tab and plays. An image selects the cutout tab.
            if (!TemplateModel2.isImagePath(loader.activity.clipPaths.get(0))) {
                loader.activity.editor.setTextStyle(loader.activity.clipPaths.get(0), false, 0f);
                loader.activity.currentVideoPath = loader.activity.clipPaths.get(0);
                loader.activity.setSelectedTab(1);
                loader.activity.startVideoPlayback();
            } else {
                loader.activity.isImageClip = true;
                loader.activity.setSelectedTab(2);
            }
            // The watermark task is posted to the container, so it runs on a later pass of the UI
            // queue after this setup returns.
            if (!SharedPrefs.INSTANCE.getBoolean("isVip", false)) {
                loader.activity.viewContainer.post(new WatermarkSetupTask(loader.activity));
            }
            // This completion, together with the ad stream's completion, lets the merged
            // Observable in initViews dismiss the progress dialog.
            emitter.onComplete();
        } else {
            emitter.onError(new Exception("initModelError"));
        }
    }
}
