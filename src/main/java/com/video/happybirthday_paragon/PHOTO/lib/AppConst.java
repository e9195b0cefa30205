/*
 * Holds app-wide settings and shared state in public static fields that other code reads and
 * writes directly, with no synchronization; setDataImageInput replaces the shared image link
 * list's contents.
 */
package com.video.happybirthday_paragon.PHOTO.lib;

import java.util.ArrayList;

public class AppConst {
    public static final int LOAD_NEW = 1;
    public static final int LOAD_TRENDING = 2;
    public static final int LOAD_FAVEROTE = 3;

    /**
     * Starts equal to LOAD_NEW.
     */
    public static int KIND_LOAD = 1;
    public static String CURRENT_STYLE = "1";
    public static String URL_SEVER = "https://203.0.113.10";
    public static boolean FLAG_IN_PROCESSING = false;

    public static ArrayList<String> dataLinkInputImage = new ArrayList<>();

    public static String image_name_file = "";
    public static String prefixImageJPG = ".jpg";
    public static String video_name_file = "";
    public static String type_ads = "";

    /**
     * Copies each element into the existing list instead of keeping outArray, so later changes to
     * outArray don't show here; a null outArray throws NullPointerException after the list is
     * already cleared.
     */
    public static void setDataImageInput(ArrayList<String> outArray) {
        // The field is public and non-final, so callers may have set it to null.
        if (dataLinkInputImage == null) {
            dataLinkInputImage = new  ArrayList<>();
        }
        dataLinkInputImage.clear();
        for (int i = 0; i < outArray.size(); i++) {
            dataLinkInputImage.add(outArray.get(i));
        }
    }

    public static String STATUS_PUSCHASE_KEY = "status_puschase";
    public static String FILE_STATUS_PUSCHASE = "file_status_puschase";
    public static boolean STATUS_PURCHASE = false;



}
