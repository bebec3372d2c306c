// Stand-in for the SX video engine's preview player: a frame clock on the main looper that reports
// the current frame and the end of the template; it draws no video.
package com.shixing.sxvideoengine;

import android.os.Handler;
import android.os.Looper;

public class SXTemplatePlayer {
    public interface PlayStateListener {
        void onFinish();

        void onProgressChanged(int frame);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SXTemplate template;
    PlayStateListener listener;
    private boolean playing;
    private int frame;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            frame++;
            if (listener != null) listener.onProgressChanged(frame);
            if (frame >= getDuration()) {
                playing = false;
                frame = 0;
                if (listener != null) listener.onFinish();
            } else {
                handler.postDelayed(this, 1000L / template.frameRate());
            }
        }
    };

    SXTemplatePlayer(SXTemplate template) {
        this.template = template;
    }

    public void start() {
        if (playing || getDuration() <= 0) return;
        playing = true;
        handler.postDelayed(tick, 1000L / template.frameRate());
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void stop() {
        pause();
        frame = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seek(int frame) {
        this.frame = Math.max(0, Math.min(frame, getDuration()));
    }

    /** Length in frames. */
    public int getDuration() {
        return template.configDuration();
    }

    /** The stand-in plays no audio, so there is nothing to replace. */
    public void replaceAudio(String path) {
    }
}
