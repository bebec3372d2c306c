package app.media.codec.listener;

/**
 * Told once when an encoder has written its whole file.
 */
public interface FinishListener {
    void onFinish();
}
