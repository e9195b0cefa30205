/*
 * Static helpers for OpenGL ES 2.0: compiling and linking a shader pair into a program, turning a
 * pending GL error into an exception, and wrapping float arrays in direct native-order buffers for
 * vertex attributes. Every GL call here needs a GL context current on the calling thread.
 */
package com.video.happybirthday_paragon.PHOTO.addface.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtil {
    /**
     * Filled once by the static block; it is a public mutable array, so a write into it changes it
     * for every user.
     */
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Returns 0 when either shader failed to compile, the same failure value a link error
        // gives, and callers throw on 0.
        if (vs == 0 || fs == 0) return 0;
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the program and yields 0.
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Compiles one shader of the given type and returns its handle, or deletes it and returns 0
     * when compilation fails, so 0 always means failure.
     */
    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        // Reads one error flag per call and shows the code in hex; e.g. error 1282 prints as
        // 0x502.
        if (error != GLES20.GL_NO_ERROR) throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Four bytes per float, e.g. 8 floats take 32 bytes; direct and native-ordered so GL can
        // read the memory as it is.
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds to position 0 so readers start at the first element.
        fb.put(coords).position(0);
        return fb;
    }
}
