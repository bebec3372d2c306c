/*
 * Defines the shared base for layers that draw a texture onto a full-screen quad. Each layer holds
 * its size, a source texture id, a transform matrix and a texture matrix. Static direct buffers
 * hold the quad's corners and two orderings of texture coordinates. Subclasses fill in width,
 * height and textureId, then call render, which returns the id of the texture it drew into.
 */
package app.video.layer;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public abstract class BaseLayer {
  public static final Companion Companion = new Companion();
  public ArrayList<Object> tags = new ArrayList<>();
  /**
   * Both matrices are 16-float column-major arrays in the layout android.opengl.Matrix uses. The
   * constructor sets both to identity, so a layer that never updates them draws its source
   * unchanged.
   */
  public float[] transformMatrix;
  public float[] textureMatrix;
  public int width;
  public int height;
  public int textureId;
  public float translateX = 0.0f;
  public float translateY = 0.0f;

  public abstract int render();

  public BaseLayer() {
    transformMatrix = new float[16];
    Matrix.setIdentityM(transformMatrix, 0);
    textureMatrix = new float[16];
    Matrix.setIdentityM(textureMatrix, 0);
  }

  /**
   * Rebuilds transformMatrix from identity on every call, so translations do not pile up across
   * calls. For example, translateX 0.5 and translateY 0 shifts x by 0.5 clip units. Returns the
   * same array it writes into.
   */
  public final float[] updateMatrix() {
    android.opengl.Matrix.setIdentityM(transformMatrix, 0);
    android.opengl.Matrix.translateM(transformMatrix, 0, translateX, translateY, 0.0f);
    android.opengl.Matrix.scaleM(transformMatrix, 0, 1.0f, 1.0f, 0.0f);
    android.opengl.Matrix.rotateM(transformMatrix, 0, 0, 0f, 0f, 1f);
    return transformMatrix;
  }

  public static final java.nio.FloatBuffer vertexBuffer;

  static {
    // The four corners are in clip space, in GL_TRIANGLE_STRIP order (bottom-left, bottom-right,
    // top-left, top-right), so the strip forms two triangles that cover the whole viewport.
    float[] verticesCoords =
        new float[] {
            -1f, -1f, 0f, // left bottom
            1f, -1f, 0f, // right bottom
            -1f, 1f, 0f, // left top
            1f, 1f, 0f, // right top
        };
    // A direct buffer in native byte order is needed because glVertexAttribPointer reads the
    // memory outside the Java heap. Resetting the position to 0 makes GL start at the first float.
    ByteBuffer buffer = ByteBuffer.allocateDirect(verticesCoords.length * 4 /* bytes */);
    buffer.order(ByteOrder.nativeOrder());
    FloatBuffer fb = buffer.asFloatBuffer();
    fb.put(verticesCoords);
    fb.position(0);
    vertexBuffer = fb;
  }

  public static final java.nio.FloatBuffer texCoordBuffer;

  static {
    float[] texCoordsArray =
        new float[] {
            0f, 0f, // left bottom
            1f, 0f, // right bottom
            0f, 1f, // left top
            1f, 1f, // right top
        };
    ByteBuffer buffer = ByteBuffer.allocateDirect(texCoordsArray.length * 4 /* bytes */);
    buffer.order(ByteOrder.nativeOrder());
    FloatBuffer fb = buffer.asFloatBuffer();
    fb.put(texCoordsArray);
    fb.position(0);
    texCoordBuffer = fb;
  }

  public static final java.nio.FloatBuffer flippedTexCoordBuffer;

  static {
    // Same corners as texCoordBuffer with v inverted, which mirrors the sampled image vertically.
    float[] flippedTexCoordsArray =
        new float[] {
            0f, 1f, // left bottom
            1f, 1f, // right bottom
            0f, 0f, // left top
            1f, 0f, // right top
        };
    ByteBuffer buffer = ByteBuffer.allocateDirect(flippedTexCoordsArray.length * 4 /* bytes */);
    buffer.order(ByteOrder.nativeOrder());
    FloatBuffer fb = buffer.asFloatBuffer();
    fb.put(flippedTexCoordsArray);
    fb.position(0);
    flippedTexCoordBuffer = fb;
  }

  public static final class Companion {
    private Companion() {}
  }
}
