/*
 * Keeps an orthographic projection matched to the viewport's aspect ratio, plus a quad that fills
 * that projection. setViewport recomputes both and stores the ratio and rect. createVertices then
 * uses those values to build a quad for a given pixel size. Until setViewport runs, the projection
 * matrix is all zeros, the quad is empty, and the aspect ratio is 1.
 */
package app.gl;

import android.graphics.Rect;
import android.opengl.Matrix;

import kotlin.jvm.internal.Intrinsics;

public final class OrthoProjection {
    public float[] projectionMatrix;
    public float[] vertices;
    public float aspectRatio;

    /**
     * Default size used by createVertices until setViewport replaces it.
     */
    public Rect viewport = new Rect(0, 0, 720, 1980);

    public OrthoProjection() {
        float initialAspectRatio = 1.0f;
        this.projectionMatrix = new float[16];
        this.vertices = new float[0];
        this.aspectRatio = initialAspectRatio;
    }

    // Builds a quad sized relative to the viewport and stretched along the longer side of the aspect ratio.
    public final float[] createVertices(int width, int height) {
        float[] quad;
        float widthRatio = (float) width / this.viewport.width();
        float heightRatio = (float) height / this.viewport.height();
        float aspect = this.aspectRatio;
        // Example: after setViewport with a 720x1280 rect (aspect 0.5625), a 360x640 request gives
        // both ratios 0.5. The portrait branch then makes y span ±0.5/0.5625 ≈ ±0.889, half of the
        // projection's ±1.778 height.
        if (aspect >= 1.0f) {
            quad = new float[]{-widthRatio, -heightRatio, -0.0f, widthRatio, -heightRatio, -0.0f, -widthRatio, heightRatio, -0.0f, widthRatio, heightRatio, -0.0f};
            quad[0] = quad[0] * aspect;
            quad[3] = quad[3] * aspect;
            quad[6] = quad[6] * aspect;
            quad[9] = quad[9] * aspect;
        } else {
            quad = new float[]{-widthRatio, -heightRatio / aspect, -0.0f, widthRatio, -heightRatio / aspect, -0.0f, -widthRatio, heightRatio / aspect, -0.0f, widthRatio, heightRatio / aspect, -0.0f};
        }
        return quad;
    }

    public final void setViewport(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "value");
        // Example: 1920x1080 gives about 1.778, so x spans ±1.778 and y spans ±1. 1080x1920 gives
        // 0.5625, so x spans ±1 and y spans ±1.778. A zero-height rect makes the ratio infinite.
        float ratio = (float) rect.width() / rect.height();
        if (ratio >= 1.0f) {
            float left = -ratio;
            // Depth range 0 to 1000 keeps the quads at z = 0 inside the clip volume.
            Matrix.orthoM(this.projectionMatrix, 0, left, ratio, -1.0f, 1.0f, 0.0f, 1000.0f);
            // The quad's corners are bottom-left, bottom-right, top-left and top-right, the order
            // a triangle strip needs to cover the rectangle.
            this.vertices = new float[]{left, -1.0f, -0.0f, ratio, -1.0f, -0.0f, left, 1.0f, -0.0f, ratio, 1.0f, -0.0f};
        } else {
            float bottom = 1.0f / -ratio;
            float top = 1.0f / ratio;
            Matrix.orthoM(this.projectionMatrix, 0, -1.0f, 1.0f, bottom, top, 0.0f, 1000.0f);
            this.vertices = new float[]{-1.0f, bottom, -0.0f, 1.0f, bottom, -0.0f, -1.0f, top, -0.0f, 1.0f, top, -0.0f};
        }
        this.aspectRatio = ratio;
        this.viewport = rect;
    }
}
