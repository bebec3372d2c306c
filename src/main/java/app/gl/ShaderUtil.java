/*
 * Builds GLES 2.0 shader programs. compileShader creates and compiles one shader, checks its
 * compile status, and on failure logs the info log, deletes the shader and returns 0.
 * createProgram compiles a vertex and a fragment shader, attaches both, links them and returns the
 * program handle, or 0 after deleting what it created. Both must be called on a thread with a
 * current GL context.
 */
package app.gl;

import android.opengl.GLES20;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class ShaderUtil {
    public static final int createProgram(String vertexSource, String fragmentSource) {
        Intrinsics.checkNotNullParameter(vertexSource, "vertexSource");
        Intrinsics.checkNotNullParameter(fragmentSource, "fragmentSource");
        // 35633 and 35632 are GL_VERTEX_SHADER and GL_FRAGMENT_SHADER.
        int vertexShader = compileShader(35633, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = compileShader(35632, fragmentSource);
        if (fragmentShader == 0) {
            // The already compiled vertex shader is deleted so a fragment failure leaves no shader
            // behind.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int glCreateProgram = GLES20.glCreateProgram();
        Intrinsics.checkNotNullParameter("glCreateProgram", "op");
        // A zero handle is only logged; attaching and linking still run, and the link status check
        // below decides the result.
        if (glCreateProgram == 0) {
            Log.e("FXGLUtil", "Could not create program");
        }
        GLES20.glAttachShader(glCreateProgram, vertexShader);
        Intrinsics.checkNotNullParameter("glAttachShader", "op");
        GLES20.glAttachShader(glCreateProgram, fragmentShader);
        Intrinsics.checkNotNullParameter("glAttachShader", "op");
        GLES20.glLinkProgram(glCreateProgram);
        int[] linkStatus = new int[1];
        // 35714 is GL_LINK_STATUS; the program is returned only when this equals 1 (GL_TRUE).
        GLES20.glGetProgramiv(glCreateProgram, 35714, linkStatus, 0);
        if (linkStatus[0] == 1) {
            // On success both shaders stay attached and are not deleted here.
            return glCreateProgram;
        }
        Log.e("FXGLUtil", "Could not link program: ");
        Log.e("FXGLUtil", GLES20.glGetProgramInfoLog(glCreateProgram));
        GLES20.glDeleteProgram(glCreateProgram);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return 0;
    }

    public static final int compileShader(int shaderType, String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        int glCreateShader = GLES20.glCreateShader(shaderType);
        Intrinsics.checkNotNullParameter("glCreateShader type=" + shaderType, "op");
        GLES20.glShaderSource(glCreateShader, source);
        GLES20.glCompileShader(glCreateShader);
        int[] compileStatus = new int[1];
        // 35713 is GL_COMPILE_STATUS; any nonzero value counts as success.
        GLES20.glGetShaderiv(glCreateShader, 35713, compileStatus, 0);
        if (compileStatus[0] != 0) {
            return glCreateShader;
        }
        Log.e("FXGLUtil", "Could not compile shader " + shaderType + ':');
        Log.e("FXGLUtil", " " + GLES20.glGetShaderInfoLog(glCreateShader));
        GLES20.glDeleteShader(glCreateShader);
        return 0;
    }
}
