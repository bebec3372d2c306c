/*
 * UI-thread task run after the reward ad reports being shown: it closes the loading dialog and,
 * when the shared flag is set, marks the activity as changed and hides the watermark.
 */
package app.template.layout.editor;

import android.view.View;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

import app.data.media.TemplateStore;

import java.util.Objects;

public final class RewardCloseTask implements Runnable {

    public final RewardClickListener.AdCallbackImpl outerListener;
    public final boolean[] flags;

    public RewardCloseTask(RewardClickListener.AdCallbackImpl outerListener, boolean[] flags) {
        this.outerListener = outerListener;
        this.flags = flags;
    }

    @Override
    public final void run() {
        RewardClickListener.AdCallbackImpl callback = outerListener;
        boolean[] rewardFlags = flags;
        Objects.requireNonNull(callback);
        TemplateStore.INSTANCE.safeDismiss(callback.clickListener.owner.activity.loadingDialog);
        if (rewardFlags[0]) {
            TemplateEditActivity activity = callback.clickListener.owner.activity;
            // Changed true stops RewardClickListener from reopening the dialog and
            // WatermarkSetupTask from setting the watermark visible again.
            activity.changed = true;
            activity.previewImage.setVisibility(View.INVISIBLE);
        }
    }
}
