/*
 * UI-thread task posted when a reward ad fails; it closes the activity's loading dialog, reached
 * through the callback, its click listener and that listener's owner.
 */
package app.template.layout.editor;

import app.data.media.TemplateStore;

import java.util.Objects;

public final class DismissDialogTask implements Runnable {

    public final RewardClickListener.AdCallbackImpl outerListener;

    public DismissDialogTask(RewardClickListener.AdCallbackImpl callback) {
        this.outerListener = callback;
    }

    @Override
    public final void run() {
        RewardClickListener.AdCallbackImpl callback = outerListener;
        Objects.requireNonNull(callback);
        TemplateStore.INSTANCE.safeDismiss(callback.clickListener.owner.activity.loadingDialog);
    }
}
