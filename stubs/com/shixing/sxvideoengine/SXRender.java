// Stand-in for the SX video engine's render base: runs the render on its own thread and reports
// start, progress and exactly one terminal callback (finish or cancel) on the main looper.
package com.shixing.sxvideoengine;

import android.os.Handler;
import android.os.Looper;

public abstract class SXRender {
    private final Handler main = new Handler(Looper.getMainLooper());
    private SXRenderListener listener;
    private volatile boolean cancelled;
    private boolean started;

    public void setRenderListener(SXRenderListener listener) {
        this.listener = listener;
    }

    /** Renders the whole output; returns null on success or the failure message. */
    protected abstract String render(Progress progress) throws Exception;

    protected interface Progress {
        /** Reports percent done; returns false once cancelled. */
        boolean update(int percent);
    }

    public synchronized void start() {
        if (started) return;
        started = true;
        post(() -> listener.onStart());
        new Thread(() -> {
            String error;
            try {
                error = render(p -> {
                    if (!cancelled) post(() -> listener.onUpdate(p));
                    return !cancelled;
                });
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            final String message = error;
            if (cancelled) post(() -> listener.onCancel());
            else post(() -> listener.onFinish(message == null, message));
        }, "sx-render").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void post(Runnable r) {
        main.post(() -> {
            if (listener != null) r.run();
        });
    }
}
