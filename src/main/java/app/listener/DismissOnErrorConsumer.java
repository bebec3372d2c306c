/*
 * RxJava error consumer that closes the held dialog through TemplateStore.safeDismiss; the
 * throwable is cast but neither logged nor rethrown.
 */
package app.listener;

import android.app.Dialog;

import app.data.media.TemplateStore;
import io.reactivex.functions.Consumer;

public final class DismissOnErrorConsumer implements Consumer {
    public final Dialog dialog;

    public DismissOnErrorConsumer(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Object t) {
        Throwable it = (Throwable) t;
        TemplateStore.INSTANCE.safeDismiss(this.dialog);
    }
}
