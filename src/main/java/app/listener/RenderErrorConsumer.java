/*
 * On a render failure, clears the activity's output path, logs the throwable and shows a
 * cancel-operation toast.
 */
package app.listener;

import android.util.Log;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.PreviewActivity;

import app.data.media.TemplateStore;
import io.reactivex.functions.Consumer;

public final class RenderErrorConsumer<T> implements Consumer {
    public final PreviewActivity activity;

    public RenderErrorConsumer(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object t) {
        Throwable throwable = (Throwable) t;
        this.activity.outputPath = "";
        Log.e("PreViewActivity", "renderVideo: " + throwable);
        TemplateStore.showToast(this.activity.getString(R.string.cancel_operation));
    }
}
