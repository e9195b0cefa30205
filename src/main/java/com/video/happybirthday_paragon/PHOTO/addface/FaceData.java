/*
 * Holds one face placement as an x and y position, a size and a rotation.
 */
package com.video.happybirthday_paragon.PHOTO.addface;

public class FaceData {
    public float pos_x, pos_y;
    public float size, rotate;

    public FaceData(float x, float y, float size, float rotate) {
        this.pos_x = x;
        this.pos_y = y;
        this.size = size;
        this.rotate = rotate;
    }
}
