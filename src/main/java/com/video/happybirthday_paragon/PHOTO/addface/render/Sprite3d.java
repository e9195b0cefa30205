/*
 * Places a Drawable3d quad in a scene: a model-view matrix accumulates transforms, and draw
 * multiplies it by the caller's projection to get the MVP that Texture2dProgram draws with.
 * Transformer builds a translate, rotate and scale matrix to pass to transform.
 */
package com.video.happybirthday_paragon.PHOTO.addface.render;

import android.opengl.Matrix;

public class Sprite3d {
    private final Drawable3d drawable;
    private final float[] modelView = new float[16];
    private final float[] mvp = new float[16];
    /**
     * Stays -1 until setTextureId is called, and draw passes whatever value it holds.
     */
    private int textureId = -1;

    public Sprite3d(Drawable3d drawable) {
        this.drawable = drawable;
        Matrix.setIdentityM(modelView, 0);
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void resetModelViewMatrix() {
        Matrix.setIdentityM(modelView, 0);
    }

    /**
     * Post-multiplies, modelView = modelView × matrix, so the new transform acts on vertices
     * before the ones already accumulated.
     */
    public void transform(float[] matrix) {
        // A separate result array is used because multiplyMM must not write into one of its own
        // inputs.
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, modelView, 0, matrix, 0);
        System.arraycopy(result, 0, modelView, 0, 16);
    }

    public void draw(Texture2dProgram program, float[] projectionMatrix, float[] texMatrix) {
        // mvp = projection × modelView, so with column vectors the model-view acts on each vertex
        // first.
        Matrix.multiplyMM(mvp, 0, projectionMatrix, 0, modelView, 0);
        program.draw(mvp, drawable.getVertexArray(), drawable.getVertexCount(), texMatrix, drawable.getTexCoordArray(), textureId);
    }

    /**
     * Each call post-multiplies onto the matrix, so in translate().rotateAroundZ().scale()
     * vertices are scaled, then rotated about Z in degrees, then translated.
     */
    public static class Transformer {
        private final float[] matrix = new float[16];

        public Transformer() {
            Matrix.setIdentityM(matrix, 0);
        }

        public Transformer translate(float x, float y, float z) {
            Matrix.translateM(matrix, 0, x, y, z);
            return this;
        }

        public Transformer rotateAroundZ(float angle) {
            Matrix.rotateM(matrix, 0, angle, 0, 0, 1);
            return this;
        }

        public Transformer scale(float x, float y, float z) {
            Matrix.scaleM(matrix, 0, x, y, z);
            return this;
        }

        /**
         * Returns the internal array itself, so later chained calls on the same Transformer change
         * a matrix already handed out.
         */
        public float[] build() {
            return matrix;
        }
    }
}
