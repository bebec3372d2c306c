/*
 * One Action class whose index picks one of two behaviours, both used by renderAndSave. Index 0
 * dismisses the render dialog, and index 1 copies the rendered file to the gallery and shows a
 * success toast.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Dialog;
import android.util.Log;

import app.data.media.TemplateStore;

import com.google.android.exoplayer2.ExoPlayer;

import com.taltarix.premoment.R;

import io.reactivex.functions.Action;

public final class RenderCompleteAction implements Action {
    public final int index;
    public final Object target;

    public RenderCompleteAction(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                // Any other index ends in a NullPointerException from throw null.
                throw null;
            }
            Log.d("PreViewActivity", "renderVideo: onComplete保存");
            // The gallery name gets a fresh timestamp, so it can differ from the timestamp in
            // outputPath's file name.
            String name = ((PreviewActivity) this.target).templateId + "_" + System.currentTimeMillis() + ".mp4";
            Log.d("PreViewActivity", "renderVideo: outputPath: " + ((PreviewActivity) this.target).outputPath + "name:" + name);
            PreviewActivity activity = (PreviewActivity) this.target;
            String outputPath = activity.outputPath;
            ExoPlayer player = activity.player;
            // The duration stored is the preview player's, or 0 once the player has been released.
            PreviewActivity.saveVideoToGallery(activity, outputPath, player != null ? player.getDuration() : 0L, name);
            TemplateStore.showToast(activity.getString(R.string.save_sucess));
            return;
        }
        // As doFinally, this branch closes the dialog after success, error or disposal alike.
        Dialog dialog = ((PreviewActivity) this.target).renderDialog;
        if (dialog != null) {
            TemplateStore.INSTANCE.safeDismiss(dialog);
        }
    }
}
