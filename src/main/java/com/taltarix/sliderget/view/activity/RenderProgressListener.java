/*
 * Passes the render engine's callbacks to the Observable built in renderVideo. Progress updates go
 * to the dialog's text and ring. Cancellation and failure become errors, and finishing completes
 * the stream.
 */
package com.taltarix.sliderget.view.activity;

import android.util.Log;
import android.widget.TextView;

import com.shixing.sxvideoengine.SXRenderListener;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.customized_view.RingProgressBarWithText;

import java.util.Arrays;
import java.util.concurrent.CancellationException;

import io.reactivex.ObservableEmitter;

public final class RenderProgressListener implements SXRenderListener {
    public final RenderOnSubscribe outer;
    public final ObservableEmitter emitter;

    public RenderProgressListener(RenderOnSubscribe outer, ObservableEmitter emitter) {
        this.outer = outer;
        this.emitter = emitter;
    }

    @Override
    public void onCancel() {
        // A cancel shows up as an error, so renderAndSave shows its failure toast and doFinally
        // still closes the dialog.
        CancellationException cancellation = new CancellationException();
        this.emitter.onError(cancellation);
    }

    @Override
    public void onFinish(boolean success, String errorMessage) {
        // A failure delivers onError first. The Observable.create emitter then ignores the
        // onComplete below, so only the error path runs.
        if (!success) {
            Exception error = new Exception(errorMessage);
            this.emitter.onError(error);
            Log.e("PreViewActivity", errorMessage + ", outputPath: " + this.outer.activity.outputPath);
        } else {
            Log.e("PreViewActivity", "onFinish: sucess");
        }

        // On success this triggers the stream's completion action, such as the gallery copy in
        // renderAndSave.
        this.emitter.onComplete();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onUpdate(int progress) {
        RenderOnSubscribe onSubscribe = this.outer;
        TextView progressText = onSubscribe.progressText;
        if (progressText != null) {
            // The raw progress value fills the progress format string, and the same value drives
            // the ring below. Either view may be null when the dialog lacks it.
            String format = onSubscribe.activity.getResources().getString(R.string.progress);
            String text = String.format(format, Arrays.copyOf(new Object[]{Integer.valueOf(progress)}, 1));
            progressText.setText(text);
        }

        RingProgressBarWithText progressBar = this.outer.progressBar;
        if (progressBar != null) {
            progressBar.upDateSweepAngle(progress);
        }
    }
}
