/*
 * Does the same copy as ExternalTextureLayer but for an ordinary 2D source texture: it renders
 * textureId into a newly allocated width x height RGBA texture through a temporary framebuffer and
 * returns its id. Unlike the external variant, it uses no texture matrix, clears to transparent
 * black and reads flippedTexCoordBuffer, so the output is mirrored vertically relative to the
 * source. Construction compiles the program, so it needs a current GL context.
 */
package app.video.layer;

import android.opengl.GLES20;

import app.gl.ShaderUtil;

public final class TextureLayer extends BaseLayer {

  public int positionLocation;
  public int texCoordLocation;
  public int samplerLocation;
  public int program;

  public TextureLayer() {
    // Coordinates pass through unchanged; any flip comes from the coordinate buffer render
    // chooses.
    final String vertexShader = "\n" +
        "        attribute vec4 aPosition;\n" +
        "        attribute vec4 aTextureCoord;\n" +
        "        varying vec2 vTextureCoord;\n" +
        "        void main() {\n" +
        "            gl_Position = aPosition;\n" +
        "            vTextureCoord = aTextureCoord.xy;\n" +
        "        }";

    // sampler2D samples an ordinary GL_TEXTURE_2D, so textureId must name such a texture, not an
    // external OES one.
    final String fragmentShader = "\n" +
        "        precision mediump float;\n" +
        "        varying vec2 vTextureCoord;\n" +
        "        uniform sampler2D sTexture;\n" +
        "        void main() {\n" +
        "                gl_FragColor =  texture2D(sTexture, vTextureCoord);\n" +
        "        }";

    program = ShaderUtil.createProgram(vertexShader, fragmentShader);
    if (program == 0) {
      throw new RuntimeException("Unable to create program");
    }

    positionLocation = GLES20.glGetAttribLocation(program, "aPosition");

    samplerLocation = GLES20.glGetUniformLocation(program, "sTexture");

    texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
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
      android.opengl.GLES20.glTexParameteri(android.opengl.GLES20.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_WRAP_S, android.opengl.GLES20.GL_CLAMP_TO_EDGE);
      android.opengl.GLES20.glTexParameteri(android.opengl.GLES20.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_WRAP_T, android.opengl.GLES20.GL_CLAMP_TO_EDGE);
      android.opengl.GLES20.glTexParameterf(android.opengl.GLES20.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_MIN_FILTER, (float) android.opengl.GLES20.GL_NEAREST);
      android.opengl.GLES20.glTexParameterf(android.opengl.GLES20.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_MAG_FILTER, (float) android.opengl.GLES20.GL_NEAREST);

      // Null data allocates width x height RGBA storage of 4 bytes per pixel, which the draw below
      // fills.
      android.opengl.GLES20.glTexImage2D(android.opengl.GLES20.GL_TEXTURE_2D, 0, android.opengl.GLES20.GL_RGBA, width, height, 0, android.opengl.GLES20.GL_RGBA, android.opengl.GLES20.GL_UNSIGNED_BYTE, null);

      android.opengl.GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, 0);
    }

    GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, 0);

    int[] frame = new int[1];
    android.opengl.GLES20.glGenFramebuffers(1,frame,0);

    android.opengl.GLES20.glBindFramebuffer(android.opengl.GLES20.GL_FRAMEBUFFER, frame[0]);
    // The new texture becomes colour attachment 0, so the draw lands in it rather than on screen.
    android.opengl.GLES20.glFramebufferTexture2D(android.opengl.GLES20.GL_FRAMEBUFFER,
                                                 android.opengl.GLES20.GL_COLOR_ATTACHMENT0, android.opengl.GLES20.GL_TEXTURE_2D, tex, 0);

    android.opengl.GLES20.glBindFramebuffer(android.opengl.GLES20.GL_FRAMEBUFFER, frame[0]);

    android.opengl.GLES20.glViewport(0, 0, this.width, this.height);

    // Clears to fully transparent black, whereas ExternalTextureLayer clears to opaque black.
    android.opengl.GLES20.glClearColor(0f, 0f, 0f, 0f);
    android.opengl.GLES20.glClear(android.opengl.GLES20.GL_COLOR_BUFFER_BIT);

    // With blending off, source pixels, alpha included, replace the target's pixels rather than
    // mixing with them.
    android.opengl.GLES20.glDisable(android.opengl.GLES20.GL_BLEND);

    android.opengl.GLES20.glUseProgram(program);

    GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE0);
    // The source is bound to unit 0 as a 2D texture, matching the sampler uniform set to 0.
    GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, textureId);
    android.opengl.GLES20.glUniform1i(samplerLocation, 0);

    // vertex data
    android.opengl.GLES20.glEnableVertexAttribArray(positionLocation);
    android.opengl.GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 12/* 3 x (sizeof float) */, vertexBuffer);

    // texture coordinate data
    android.opengl.GLES20.glEnableVertexAttribArray(texCoordLocation);
    // With the flipped coordinates, bottom vertices sample v = 1 and top vertices v = 0, mirroring
    // the image vertically.
    android.opengl.GLES20.glVertexAttribPointer(texCoordLocation, 2, android.opengl.GLES20.GL_FLOAT, false, 8/* 2 x (sizeof float) */, flippedTexCoordBuffer);

    android.opengl.GLES20.glDrawArrays(android.opengl.GLES20.GL_TRIANGLE_STRIP, 0, 4);

    vertexBuffer.rewind();
    texCoordBuffer.rewind();

    // clean up

    android.opengl.GLES20.glDisableVertexAttribArray(positionLocation);
    android.opengl.GLES20.glDisableVertexAttribArray(texCoordLocation);
    android.opengl.GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, 0);
    android.opengl.GLES20.glUseProgram(0);
    // Restores the default framebuffer and then deletes the temporary one; the attached texture
    // survives and is returned.
    android.opengl.GLES20.glBindFramebuffer(android.opengl.GLES20.GL_FRAMEBUFFER, 0);

    android.opengl.GLES20.glDeleteFramebuffers(1, frame, 0);

    return tex;
  }
}
