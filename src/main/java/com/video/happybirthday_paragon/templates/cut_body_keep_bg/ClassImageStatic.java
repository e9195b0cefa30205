/*
 * Static slots holding ImageView references and a list of user images, shared by any code that
 * reads them until resetData clears them.
 */
package com.video.happybirthday_paragon.templates.cut_body_keep_bg;

import android.widget.ImageView;

import java.util.ArrayList;

public class ClassImageStatic {
        public static ImageView static_image_view;
        public static ImageView IMAGE_TOP_EFFECT;
        public static ImageView IMAGE_UNDER_EFFECT;
        public static ImageView IMAGE_USER_BACKGROUND;
        public static ArrayList<ImageView> LIST_IMAGE_USER_ANI = new ArrayList<>();

        public static ImageView IMAGE_TOP_STATIC_EFFECT;
        /**
         * Nulls every view field and empties the list in place, so the same list instance stays in
         * use and any existing reference to it sees it empty.
         */
        public static void resetData(){
                static_image_view = null;
                IMAGE_TOP_EFFECT = null;
                IMAGE_UNDER_EFFECT = null;
                IMAGE_USER_BACKGROUND = null;
                IMAGE_TOP_STATIC_EFFECT = null;
                LIST_IMAGE_USER_ANI.clear();
        }
}
