/*
 * Plain holder of float placement values: position, size, rotation, alpha, blur radius, and two
 * extra rotation values that start at 0 and change only through setRot_X_Yis.
 */
package com.video.happybirthday_paragon.templates;

public class FaceData {
    public float pos_x;
    public float pos_y;
    public float size;
    public float rotate;
    public float alpha;
    public float radius_blur;
    public float rot_Xis = 0;
    public float rot_Yis = 0;

    public FaceData(float pos_x, float pos_y, float size, float rotate) {
        super();
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.size = size;
        this.rotate = rotate;
        this.radius_blur = 0;
        // This four-argument form sets blur to 0 and alpha to -1, unlike the six-argument form,
        // which takes both.
        alpha = -1;
    }

    public FaceData(float pos_x, float pos_y, float size, float rotate,
                    float alpha, float radius_blur) {
        super();
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.size = size;
        this.rotate = rotate;
        this.alpha = alpha;
        this.radius_blur = radius_blur;
    }

    public void setRot_X_Yis(float rot_Xis, float rot_Yis) {
        this.rot_Xis = rot_Xis;
        this.rot_Yis = rot_Yis;
    }

}
