// Stand-in for the SX video engine's render callbacks (called on the main looper).
package com.shixing.sxvideoengine;

public interface SXRenderListener {
    void onStart();

    void onUpdate(int progress);

    void onFinish(boolean success, String message);

    void onCancel();
}
