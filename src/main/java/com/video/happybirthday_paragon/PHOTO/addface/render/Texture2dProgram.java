/*
 * Links a shader pair that samples an ordinary 2D texture and draws textured geometry with alpha
 * blending. The constructor builds the program and looks up its attribute and uniform locations;
 * createTextureObject and setBitmap make and fill a texture; draw binds all inputs, draws one
 * triangle strip, then unbinds. All of it needs the GL context current on the calling thread.
 */
package com.video.happybirthday_paragon.PHOTO.addface.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

public class Texture2dProgram {
    /**
     * Has a single value, and the constructor does not read its argument.
     */
    public enum ProgramType {TEXTURE_2D}

    /**
     * Positions go through uMVPMatrix and texture coordinates through uTexMatrix; only xy of the
     * transformed coordinate reaches the fragment shader.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\n"
            + "void main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n";
    private static final String FRAGMENT_SHADER_2D = "precision mediump float;\nvarying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";

    private final int program, uMVPMatrix, uTexMatrix, aPosition, aTextureCoord;

    public Texture2dProgram(ProgramType type) {
        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        // Throws here so no instance ever holds a zero program handle.
        if (program == 0) throw new RuntimeException("Unable to create program");
        aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        aTextureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        uMVPMatrix = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        uTexMatrix = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    /**
     * Generates one texture with linear filtering and edge clamping and leaves it bound to
     * GL_TEXTURE_2D; checkGlError throws if any of these steps set an error.
     */
    public int createTextureObject() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.checkGlError("createTextureObject");
        return textures[0];
    }

    public void setBitmap(Bitmap bitmap, int textureId) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Uploads the bitmap as mip level 0, taking size and format from the bitmap; calling again
        // replaces the earlier image.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GlUtil.checkGlError("setBitmap");
    }

    /**
     * Both buffers must hold two floats per vertex (8-byte stride) from their current position, at
     * least vertexCount vertices each.
     */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int vertexCount, float[] texMatrix, FloatBuffer texBuffer, int textureId) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniformMatrix4fv(uMVPMatrix, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoord);
        GLES20.glVertexAttribPointer(aTextureCoord, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        // Adds the source colour at full weight and keeps the background scaled by 1 minus source
        // alpha, which suits alpha-premultiplied colours; e.g. a half-transparent pixel keeps half
        // of what lies behind it.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        // Blending, attribute arrays, the texture binding and the program are all switched off
        // again, so later drawing starts from default state.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTextureCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
