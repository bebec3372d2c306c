/*
 * Draws a texture onto a quad with one fixed shader program. The constructor compiles and links
 * that program and caches its attribute and uniform locations. So it must run on a thread with a
 * current GLES 2.0 context, as must every draw. drawTexture binds the texture to unit 0, sets both
 * matrices, feeds positions and texture coordinates, and draws a triangle strip.
 * drawTextureDefaults$default fills in the shared texture coordinates or the orthoCube projection
 * when mask bits request defaults.
 */
package app.gl;

import android.opengl.GLES20;
import android.util.Log;

import app.video.layer.BaseLayer;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class GLTextureRenderer {

    /**
     * Layers are added under the lock on this instance.
     */
    public ArrayList<BaseLayer> layers;
    /**
     * Has no initializer, so it stays null until assigned; the default-projection draw path throws
     * while it is null.
     */
    public OrthoProjection orthoCube;
    public int program;
    public int positionHandle;
    public int textureCoordHandle;
    public int projectionMatrixHandle;
    public int modelMatrixHandle;
    public int textureHandle;

    public GLTextureRenderer() {
        // Each vertex goes through the model matrix and then the projection, and only the xy part
        // of the texture coordinate reaches the fragment stage.
        String vertexShader = "\n        attribute vec4 aPosition;\n        attribute vec4 aTextureCoord;\n        varying vec2 vTextureCoord;\n        uniform mat4 uProjectionMatrix;\n        uniform mat4 uModelMatrix;\n\n        void main() {\n            gl_Position = uProjectionMatrix * uModelMatrix * aPosition;\n\n            vTextureCoord = aTextureCoord.xy;\n        }";
        String fragmentShader = "\n        precision mediump float;\n        varying vec2 vTextureCoord;\n        uniform sampler2D sTexture;\n        void main() {\n                gl_FragColor =  texture2D(sTexture, vTextureCoord);\n        }";
        this.program = ShaderUtil.createProgram(vertexShader, fragmentShader);
        // ShaderUtil returns 0 on any compile or link failure, so a renderer never exists without
        // a working program.
        if (this.program == 0) {
            throw new RuntimeException("Unable to create program");
        }
        Log.d("GLCanvas", new StringBuilder("Created program ").append(this.program).append(' ').append("GLCanvas").toString());
        this.positionHandle = GLES20.glGetAttribLocation(this.program, "aPosition");
        // The checks on constant labels cannot fail; they only accompany the lookups.
        Intrinsics.checkNotNullParameter("aPosition", "label");
        this.textureCoordHandle = GLES20.glGetAttribLocation(this.program, "aTextureCoord");
        Intrinsics.checkNotNullParameter("aTextureCoord", "label");
        this.projectionMatrixHandle = GLES20.glGetUniformLocation(this.program, "uProjectionMatrix");
        this.modelMatrixHandle = GLES20.glGetUniformLocation(this.program, "uModelMatrix");
        this.textureHandle = GLES20.glGetUniformLocation(this.program, "sTexture");
        Intrinsics.checkNotNullParameter("sTexture", "label");
        this.layers = new ArrayList<>();
    }

    /**
     * Follows the Kotlin default-argument mask: bit 8 marks texCoordBuffer (fourth parameter) and
     * bit 16 marks projectionMatrix (fifth) as omitted. For example, mask 24 replaces both, while
     * mask 0 uses both arguments as passed.
     */
    public static void drawTextureDefaults$default(GLTextureRenderer renderer, int textureId, FloatBuffer vertexBuffer, float[] modelMatrix, FloatBuffer texCoordBuffer, float[] projectionMatrix, int mask) {
        float[] defaultProjection = projectionMatrix;
        FloatBuffer defaultTexCoords;
        if ((mask & 8) != 0) {
            BaseLayer.Companion companion = BaseLayer.Companion;
            defaultTexCoords = BaseLayer.texCoordBuffer;
        } else {
            defaultTexCoords = texCoordBuffer;
        }
        if ((mask & 16) != 0) {
            OrthoProjection orthoProjection = renderer.orthoCube;
            if (orthoProjection != null) {
                defaultProjection = orthoProjection.projectionMatrix;
            } else {
                // Reached only when bit 16 asks for the default projection before orthoCube has
                // been set.
                Intrinsics.throwUninitializedPropertyAccessException("orthoCube");
                throw null;
            }
        }
        renderer.drawTexture(textureId, vertexBuffer, modelMatrix, defaultTexCoords, defaultProjection);
    }

    public final void addLayer(BaseLayer baseLayer) {
        synchronized (this) {
            Intrinsics.checkNotNullParameter(baseLayer, "layer");
            this.layers.add(baseLayer);
        }
    }

    public final void drawTexture(int textureId, FloatBuffer vertexBuffer, float[] modelMatrix, FloatBuffer texCoordBuffer, float[] projectionMatrix) {
        Intrinsics.checkNotNullParameter("draw start", "op");
        GLES20.glUseProgram(this.program);
        Intrinsics.checkNotNullParameter("glUseProgram", "op");
        // GL_TEXTURE0 and GL_TEXTURE_2D: the texture goes on unit 0, which matches the sampler
        // value of 0 set next.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, textureId);
        GLES20.glUniform1i(this.textureHandle, 0);
        // Only one 4x4 matrix is uploaded, untransposed, so each array must hold at least 16
        // floats in column-major order.
        GLES20.glUniformMatrix4fv(this.projectionMatrixHandle, 1, false, projectionMatrix, 0);
        Intrinsics.checkNotNullParameter("glUniformMatrix4fv", "op");
        GLES20.glUniformMatrix4fv(this.modelMatrixHandle, 1, false, modelMatrix, 0);
        Intrinsics.checkNotNullParameter("glUniformMatrix4fv", "op");
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        Intrinsics.checkNotNullParameter("glEnableVertexAttribArray", "op");
        // Three GL_FLOAT values per vertex with a 12-byte stride, matching the x, y, z layout of
        // OrthoProjection's quads.
        GLES20.glVertexAttribPointer(this.positionHandle, 3, 5126, false, 12, vertexBuffer);
        Intrinsics.checkNotNullParameter("glVertexAttribPointer", "op");
        GLES20.glEnableVertexAttribArray(this.textureCoordHandle);
        Intrinsics.checkNotNullParameter("glEnableVertexAttribArray", "op");
        // Two floats per texture coordinate, 8 bytes apart.
        GLES20.glVertexAttribPointer(this.textureCoordHandle, 2, 5126, false, 8, texCoordBuffer);
        Intrinsics.checkNotNullParameter("glVertexAttribPointer", "op");
        // The vertex count comes from the buffer capacity in floats. A 12-float quad gives 4
        // vertices, and the triangle strip (mode 5) turns them into two triangles.
        GLES20.glDrawArrays(5, 0, vertexBuffer.capacity() / 3);
        Intrinsics.checkNotNullParameter("glDrawArrays", "op");
        // Attributes, the texture binding and the program are reset so later GL calls with other
        // programs do not inherit this draw's state.
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.textureCoordHandle);
        GLES20.glBindTexture(3553, 0);
        GLES20.glUseProgram(0);
    }
}
