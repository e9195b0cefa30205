/*
 * Immutable pair of packed ARGB colours; the gradient picker draws color1 on the left and color2
 * on the right.
 */
package com.video.happybirthday_paragon.templates.glitch_update;

public class Gradient {
    private final int color1, color2;

    public Gradient(int color1, int color2) {
        this.color1 = color1;
        this.color2 = color2;
    }

    public int getColor1() {
        return color1;
    }

    public int getColor2() {
        return color2;
    }
}
