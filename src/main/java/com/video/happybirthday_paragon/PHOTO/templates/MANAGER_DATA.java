/*
 * Holds global state for building one video from a photo template: static photo lists, sub-view
 * and bitmap maps, key-frame count, video size, duration, effect name and media links. Any class
 * can read and write these fields directly, so they act as one shared store across the app. The
 * two init overloads reset that store before a new video is built, and one of them can keep the
 * chosen photos.
 */
package com.video.happybirthday_paragon.PHOTO.templates;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MANAGER_DATA {
    public static ArrayList<Object> arrayObject = new ArrayList<>();
    public static HashMap<Integer, ImageView> listSubHashMap = new HashMap<>();
    public static HashMap<Integer, Bitmap> listSubHashMapBitmap = new HashMap<>();
    public static int NUMBER_KEY_FRAME = 0;
    public static int video_size_X = 0;
    public static int video_size_Y = 0;
    public static int TYPE_COLLAGE = 0;
    public static int duration_video = 0;
    public static Bitmap maskBody_Ogrinal;
    public static ArrayList<Bitmap> list_bitmap_photo_link = new ArrayList<>();
    public static ArrayList<String> list_photo_link = new ArrayList<>();
    public static int number_image = 0;
    public static String name_effect = "";
    public static String LINK_VIDEO;
    public static String LINK_MUSIC;

    /**
     * Resets counters, sizes, links and the effect name, and empties arrayObject, listSubHashMap
     * and both photo lists; TYPE_COLLAGE, maskBody_Ogrinal and listSubHashMapBitmap keep their
     * values.
     */
    public static void init(){
        NUMBER_KEY_FRAME = 0;
        video_size_X = 0;
        video_size_Y = 0;
        duration_video = 0;
        number_image = 0;
        arrayObject.clear();
        listSubHashMap.clear();
        list_bitmap_photo_link.clear();
        list_photo_link.clear();
        name_effect = "";
        LINK_VIDEO = "";
        LINK_MUSIC = "";
    }

    /**
     * Same reset as init(), except that passing true keeps list_bitmap_photo_link and
     * list_photo_link so the chosen photos carry over to the next template.
     */
    public static void init(boolean check){
        NUMBER_KEY_FRAME = 0;
        video_size_X = 0;
        video_size_Y = 0;
        duration_video = 0;
        number_image = 0;
        listSubHashMap.clear();
        arrayObject.clear();
        if(!check){
            list_bitmap_photo_link.clear();
            list_photo_link.clear();
        }

        name_effect = "";
        LINK_VIDEO = "";
        LINK_MUSIC = "";
    }
}
