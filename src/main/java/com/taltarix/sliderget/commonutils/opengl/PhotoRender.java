/*
 * Serves as a GLSurfaceView renderer that draws no geometry. It matches the viewport to the
 * surface size. Each frame clears to fully transparent black and sets the blend factors. Its pause
 * hook does nothing.
 */
package com.taltarix.sliderget.commonutils.opengl;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class PhotoRender implements GLSurfaceView.Renderer, LifecycleObserver {
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        new Rect(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16384);
        // Blending is switched off, its factors set, then switched on again, so every frame ends
        // with the same blend state.
        GLES20.glDisable(3042);
        GLES20.glBlendFunc(770, 771);
        GLES20.glEnable(3042);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
    }
}
