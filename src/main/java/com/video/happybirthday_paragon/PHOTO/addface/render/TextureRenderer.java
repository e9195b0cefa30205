/*
 * Draws the latest frame of a SurfaceTexture full-screen through an external OES texture.
 * surfaceCreated must run first on the GL thread: it builds the program and the texture the
 * SurfaceTexture reads into, whose id getTextureId returns. Each drawFrame copies the
 * SurfaceTexture's transform into the shader so the frame is sampled with its flip and crop.
 * changeFragmentShader swaps the fragment shader; a replacement must use the same vTextureCoord
 * varying, since the vertex shader stays fixed.
 */
package com.video.happybirthday_paragon.PHOTO.addface.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

public class TextureRenderer {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\n"
            + "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\n"
            + "void main() {\n  gl_Position = uMVPMatrix * aPosition;\n  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}\n";
    /**
     * External textures need this extension directive and the samplerExternalOES type; a plain
     * sampler2D cannot read them.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";

    /**
     * Interleaved per vertex as x, y, s, t: clip space -1..1 mapped to texture 0..1, in
     * triangle-strip order.
     */
    private final FloatBuffer vertices = GlUtil.createFloatBuffer(new float[]{-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1});
    private final float[] mvpMatrix = new float[16];
    private final float[] stMatrix = new float[16];
    /**
     * textureId stays -1 until surfaceCreated runs.
     */
    private int program, textureId = -1, uMVPMatrix, uSTMatrix, aPosition, aTextureCoord;

    public TextureRenderer() {
        Matrix.setIdentityM(stMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    public int getTextureId() {
        return textureId;
    }

    public void surfaceCreated() {
        // Until this runs, program is 0 and drawFrame has no shader to draw with.
        setProgram(FRAGMENT_SHADER);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("surfaceCreated");
    }

    public void changeFragmentShader(String fragmentShader) {
        // The old program is deleted first, and null restores the default shader; if the new
        // source fails, setProgram throws with the old program already gone.
        GLES20.glDeleteProgram(program);
        setProgram(fragmentShader == null ? FRAGMENT_SHADER : fragmentShader);
    }

    private void setProgram(String fragmentShader) {
        program = GlUtil.createProgram(VERTEX_SHADER, fragmentShader);
        if (program == 0) throw new RuntimeException("failed creating program");
        aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        aTextureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        uMVPMatrix = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        uSTMatrix = GLES20.glGetUniformLocation(program, "uSTMatrix");
    }

    public void drawFrame(SurfaceTexture st) {
        checkGlError("onDrawFrame start");
        // The SurfaceTexture matrix maps 0..1 coordinates onto the part of the last latched frame
        // to show, including any flip.
        st.getTransformMatrix(stMatrix);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Both attributes read the one interleaved buffer with a 16-byte stride (4 floats); the
        // position at the time of each pointer call sets the start, 0 for x,y and 2 for s,t.
        vertices.position(0);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(aPosition);
        vertices.position(2);
        GLES20.glVertexAttribPointer(aTextureCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(aTextureCoord);
        // mvpMatrix is never changed from identity, so the quad fills the viewport exactly.
        GLES20.glUniformMatrix4fv(uMVPMatrix, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(uSTMatrix, 1, false, stMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("glDrawArrays");
        // Only the texture is unbound; the program and attribute arrays stay enabled after
        // drawing.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    public void checkGlError(String op) {
        GlUtil.checkGlError(op);
    }
}
