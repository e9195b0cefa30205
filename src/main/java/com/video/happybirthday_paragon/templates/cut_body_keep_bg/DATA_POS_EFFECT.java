/*
 * Global static position, scale and rotation for an effect, written together through setData.
 */
package com.video.happybirthday_paragon.templates.cut_body_keep_bg;

public class DATA_POS_EFFECT {
        public static float posX;
        public static float posy;
        public static float scale;
        public static float rotate;

        static {
            scale = 1;
        }

        public static void setData(float abx,float aby, float aScale,float aRotate) {
            posX = abx;
            posy = aby;
            scale = aScale;
            rotate = aRotate;

        }

        /**
         * Restores position to 0 and scale to 1, and rotate keeps its last value.
         */
        public static void reSet() {
            posy = 0;
            posX = 0;
            scale = 1;
        }
    }
