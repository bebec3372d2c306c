/*
 * Copies a frame from an external OES texture, the kind a SurfaceTexture fills, into a newly made
 * ordinary RGBA texture. The constructor compiles a shader pair and looks up its locations, so it
 * needs a current GL context. Each render call allocates a width x height texture and attaches it
 * to a temporary framebuffer. It then draws the quad, sampling textureId through textureMatrix,
 * unbinds, deletes only the framebuffer and returns the new texture's id. textureMatrix is
 * expected to hold the SurfaceTexture transform, which VideoSource.updateTexture copies in.
 */
package app.video.layer;

import android.opengl.GLES20;

import app.gl.ShaderUtil;

public final class ExternalTextureLayer extends BaseLayer {

  public int positionLocation;
  public int texCoordLocation;
  public int samplerLocation;
  public int program;

  public int textureMatrixLocation;

  /**
   * Texture coordinates fed to aTextureCoord. They start as the shared unflipped buffer, and the
   * shader multiplies them by uTextureMatrix.
   */
  public java.nio.FloatBuffer texCoords;

  public ExternalTextureLayer() {
    texCoords = texCoordBuffer;
    // Each texture coordinate is multiplied by uTextureMatrix, so the transform from
    // SurfaceTexture.getTransformMatrix is applied per vertex. Positions pass through
    // untransformed.
    final String vertexShader = "\n" +
        "        attribute vec4 aPosition;\n" +
        "        attribute vec4 aTextureCoord;\n" +
        "        varying vec2 vTextureCoord;\n" +
        "        uniform mat4 uTextureMatrix;\n" +
        "\n" +
        "        void main() {\n" +
        "            gl_Position = aPosition;\n" +
        "            vTextureCoord = (uTextureMatrix*aTextureCoord).xy;\n" +
        "        }";

    // The extension directive must come first, and samplerExternalOES is required to sample an
    // external texture; a plain sampler2D cannot read one.
    final String fragmentShader = "#extension GL_OES_EGL_image_external : require\n" +
        "        precision mediump float;\n" +
        "        varying vec2 vTextureCoord;\n" +
        "        uniform samplerExternalOES sTexture;\n" +
        "        void main() {\n" +
        "                gl_FragColor =  texture2D(sTexture, vTextureCoord);\n" +
        "        }";

    // A returned program id of 0 is treated as failure and aborts construction.
    program = ShaderUtil.createProgram(vertexShader, fragmentShader);
    if (program == 0) {
      throw new RuntimeException("Unable to create program");
    }

    positionLocation = GLES20.glGetAttribLocation(program, "aPosition");

    samplerLocation = GLES20.glGetUniformLocation(program, "sTexture");

    texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");

    textureMatrixLocation = GLES20.glGetUniformLocation(program, "uTextureMatrix");
  }

  @Override
  public int render() {
    final int width = this.width;
    final int height = this.height;

    int textures[] = new int[1];
    android.opengl.GLES20.glGenTextures(1, textures, 0);

    final int tex = textures[0];

    if (tex != 0) {
      android.opengl.GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, tex);
      // Clamping to the edge stops sampling at the borders from wrapping around to the opposite
      // side.
      android.opengl.GLES20.glTexParameteri(android.opengl.GLES20.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_WRAP_S, android.opengl.GLES20.GL_CLAMP_TO_EDGE);
      android.opengl.GLES20.glTexParameteri(android.opengl.GLES20.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_WRAP_T, android.opengl.GLES20.GL_CLAMP_TO_EDGE);
      android.opengl.GLES20.glTexParameterf(android.opengl.GLES20.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_MIN_FILTER, (float) android.opengl.GLES20.GL_NEAREST);
      android.opengl.GLES20.glTexParameterf(android.opengl.GLES20.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_MAG_FILTER, (float) android.opengl.GLES20.GL_NEAREST);

      // Passing null allocates width x height RGBA storage without uploading pixels. For example,
      // 1280 x 720 takes 3,686,400 bytes, left undefined until the draw fills them.
      android.opengl.GLES20.glTexImage2D(android.opengl.GLES20.GL_TEXTURE_2D, 0, android.opengl.GLES20.GL_RGBA, width, height, 0, android.opengl.GLES20.GL_RGBA, android.opengl.GLES20.GL_UNSIGNED_BYTE, null);

      android.opengl.GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, 0);
    }

    GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, 0);

    int[] frame = new int[1];
    android.opengl.GLES20.glGenFramebuffers(1,frame,0);

    android.opengl.GLES20.glBindFramebuffer(android.opengl.GLES20.GL_FRAMEBUFFER, frame[0]);
    // Attaching tex as colour attachment 0 sends the draw into the new texture instead of the
    // default framebuffer.
    android.opengl.GLES20.glFramebufferTexture2D(android.opengl.GLES20.GL_FRAMEBUFFER,
                                                 android.opengl.GLES20.GL_COLOR_ATTACHMENT0, android.opengl.GLES20.GL_TEXTURE_2D, tex, 0);

    android.opengl.GLES20.glBindFramebuffer(android.opengl.GLES20.GL_FRAMEBUFFER, frame[0]);

    // The viewport matches the texture size, so the quad's -1..1 corners map onto the whole
    // texture.
    android.opengl.GLES20.glViewport(0, 0, this.width, this.height);

    android.opengl.GLES20.glClearColor(0f, 0f, 0f, 1f);
    android.opengl.GLES20.glClear(android.opengl.GLES20.GL_COLOR_BUFFER_BIT);

    android.opengl.GLES20.glDisable(android.opengl.GLES20.GL_BLEND);

    android.opengl.GLES20.glUseProgram(program);

    GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE0);
    // The source is bound as an external OES texture on unit 0, and the sampler uniform is set to
    // unit 0 to match.
    GLES20.glBindTexture(android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
    android.opengl.GLES20.glUniform1i(samplerLocation, 0);

    // vertex data
    android.opengl.GLES20.glEnableVertexAttribArray(positionLocation);
    android.opengl.GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 12/* 3 x (sizeof float) */, vertexBuffer);

    // texture coordinate data
    android.opengl.GLES20.glEnableVertexAttribArray(texCoordLocation);

    // The matrix is uploaded untransposed, which matches the column-major layout
    // android.opengl.Matrix produces.
    android.opengl.GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, textureMatrix,  0);
    android.opengl.GLES20.glVertexAttribPointer(texCoordLocation, 2, android.opengl.GLES20.GL_FLOAT, false, 8/* 2 x (sizeof float) */, texCoords);

    // Four vertices in a triangle strip draw the two triangles of the quad.
    android.opengl.GLES20.glDrawArrays(android.opengl.GLES20.GL_TRIANGLE_STRIP, 0, 4);

    // glVertexAttribPointer with a Buffer reads from that buffer's current position. Rewinding the
    // shared buffers keeps later users starting at element 0.
    vertexBuffer.rewind();
    texCoordBuffer.rewind();

    // clean up

    android.opengl.GLES20.glDisableVertexAttribArray(positionLocation);
    android.opengl.GLES20.glDisableVertexAttribArray(texCoordLocation);
    android.opengl.GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, 0);
    android.opengl.GLES20.glUseProgram(0);
    // Framebuffer 0 is bound again before the temporary framebuffer is deleted. Deleting a
    // framebuffer does not delete its attached texture, so the returned id stays valid.
    android.opengl.GLES20.glBindFramebuffer(android.opengl.GLES20.GL_FRAMEBUFFER, 0);

    android.opengl.GLES20.glDeleteFramebuffers(1, frame, 0);

    return tex;
  }
}
