/*
 * Holds a width-by-height quad centred on the origin as four 2D corners in triangle-strip order,
 * plus one shared set of texture coordinates that maps each corner to the matching texture corner.
 */
package com.video.happybirthday_paragon.PHOTO.addface.render;

import java.nio.FloatBuffer;

public class Drawable3d {
    private static final FloatBuffer TEX_COORDS = GlUtil.createFloatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    private final FloatBuffer vertices;

    public Drawable3d(int width, int height) {
        float x = width / 2f, y = height / 2f;
        // Corners run bottom-left, bottom-right, top-left, top-right; e.g. 200x100 spans x
        // -100..100 and y -50..50.
        vertices = GlUtil.createFloatBuffer(new float[]{-x, -y, x, -y, -x, y, x, y});
    }

    public FloatBuffer getVertexArray() {
        return vertices;
    }

    public FloatBuffer getTexCoordArray() {
        return TEX_COORDS;
    }

    public int getVertexCount() {
        return 4;
    }
}
