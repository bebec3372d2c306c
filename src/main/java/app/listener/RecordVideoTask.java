/*
 * Drives frame recording during preview playback. Each tick reads the player position, publishes
 * it, refreshes the video texture, and asks the encoder to record a frame when it is recording.
 * Ticks reschedule themselves every 30 ms on the encoder's handler until the shared running flag
 * turns false. At that point the handler is cleared and the encoder stopped.
 */
package app.listener;

import android.os.Handler;
import android.util.Log;

import com.taltarix.sliderget.view.activity.PreviewActivity;

import app.video.player.VideoSource;
import app.gl.encoder.TextureMovieEncoder;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class RecordVideoTask extends Lambda<Unit> implements Function0<Unit> {
    public final PreviewActivity activity;
    public final Ref.ObjectRef<VideoSource> taskRef;
    public final Ref.IntRef elapsedRef;
    public final PublishSubject<Integer> disposable;
    public final TextureMovieEncoder recorder;
    public final Ref.BooleanRef runningRef;

    public RecordVideoTask(PreviewActivity activity, Ref.ObjectRef<VideoSource> taskRef, Ref.IntRef elapsedRef, PublishSubject<Integer> disposable, TextureMovieEncoder recorder, Ref.BooleanRef runningRef) {
        super(0);
        this.activity = activity;
        this.taskRef = taskRef;
        this.elapsedRef = elapsedRef;
        this.disposable = disposable;
        this.recorder = recorder;
        this.runningRef = runningRef;
    }

    @Override
    public Unit invoke() {
        tick();
        return Unit.INSTANCE;
    }

    public final void tick() {
        try {
            VideoSource source = (VideoSource) this.taskRef.element;
            if (source != null) {
                // The shared elapsed ref and the subject both receive the current position, so
                // every holder sees the same value.
                this.elapsedRef.element = source.player.getPosition();
                this.disposable.onNext(this.elapsedRef.element);
                source.updateTexture();
                // No frame is recorded before the first decoded frame or at position zero.
                if (source.isReady && this.elapsedRef.element != 0) {
                    TextureMovieEncoder videoRecorder = this.recorder;
                    boolean isRecording;
                    // The recording flag is read under the encoder's lock, while the frame itself
                    // is recorded outside it.
                    synchronized (videoRecorder.lock) {
                        isRecording = videoRecorder.isRecording;
                    }
                    if (isRecording) {
                        // The position is multiplied by 1,000,000 to form the frame timestamp; for
                        // example, 40 becomes 40,000,000.
                        this.recorder.recordFrame(this.elapsedRef.element * 1000000L);
                    }
                }
            }
            Handler handler = this.recorder.handler;
            if (handler != null) {
                // Posted before the running check, so removeCallbacksAndMessages below can also
                // cancel this just-posted tick.
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        tick();
                    }
                }, 30);
            }
            if (!this.runningRef.element) {
                Handler handler2 = this.recorder.handler;
                if (handler2 != null) {
                    handler2.removeCallbacksAndMessages(null);
                }
                this.recorder.stop();
            }
        } catch (Exception e) {
            Log.e("PreViewActivity", new StringBuilder("RecordVideoTask: ").append(e.getLocalizedMessage()).toString());
            this.activity.onResume();
        }
    }
}
