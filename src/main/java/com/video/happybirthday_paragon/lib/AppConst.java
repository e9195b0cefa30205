/*
 * Holds app-wide mutable static state: server base URLs, ad unit IDs, load mode, purchase and
 * watermark flags, and a shared list of input image paths. Every class reads and writes the same
 * values, so the last write wins.
 */
package com.video.happybirthday_paragon.lib;

import java.util.ArrayList;

public class AppConst {

    public static boolean remove_watermark;
    public static ArrayList<DATA_AD_SERVER> LIST_AD_DATA = new ArrayList<>();
    public static String LIST_AD_PACKAGE = "";
    public static String image_name_file = "";
    public static String video_name_file = "";
    public static String type_ads = "";
    public static final int LOAD_NEW = 1;
    public static final int LOAD_TRENDING = 2;
    public static final int LOAD_FAVEROTE = 3;
    /**
     * Holds one of LOAD_NEW, LOAD_TRENDING or LOAD_FAVEROTE, starting at LOAD_NEW (1).
     */
    public static int KIND_LOAD = LOAD_NEW;
    public static boolean FLAG_IN_PROCESSING = false;

    /**
     * Both base URLs end with a slash.
     */
    public static String URL_SEVER = "https://203.0.113.10/";
    public static String URL_SEVER_LOGO = "https://203.0.113.20/";

    public static String PACKAGE_APP = "Happy_Birthday";

    /**
     * assigns ID by Ad Types
     */
    public static String id_OPEN_AD="YOUR_OPEN_AD_UNIT_ID";


    public static  String id_NATIVE_list_logo_admob1 = "YOUR_NATIVE_AD_UNIT_ID";
    public static  String id_NATIVE_admob1_design_logo = "YOUR_NATIVE_AD_UNIT_ID";
    public static  String id_NATIVE_list_man_admob1 = "YOUR_NATIVE_AD_UNIT_ID";
    public static  String id_NATIVE_admob1_export = "YOUR_NATIVE_AD_UNIT_ID";
    public static  String id_NATIVE_admob1_preview = "YOUR_NATIVE_AD_UNIT_ID";

    public static String id_baner_admob1_gallery="YOUR_BANNER_AD_UNIT_ID";
    public static String id_baner_admob1_design="YOUR_BANNER_AD_UNIT_ID";

    public static String  id_full_admob="YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String  id_full_reward_admob="YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static String CURRENT_STYLE = "1";

    public static String prefixImageJPG = ".jpg";

    /**
     * Replaces the shared list's contents with a copy of listInput in the same order, so input of
     * three paths leaves exactly those three. The same list object is reused unless it was null. A
     * null listInput throws NullPointerException at size().
     */
    public static void setDataImageInput(ArrayList<String> listInput){
        if (AppConst.dataLinkInputImage == null){
            AppConst. dataLinkInputImage = new ArrayList<>();
        }
        AppConst. dataLinkInputImage.clear();
        for(int i=0; i < listInput.size(); i++) {
            AppConst. dataLinkInputImage.add(listInput.get(i));
        }
    }
    public static ArrayList<String> dataLinkInputImage = new ArrayList<>();

    /**
     * Key and file name strings for the purchase status.
     */
    public static String STATUS_PUSCHASE_KEY = "status_puschase";
    public static String FILE_STATUS_PUSCHASE = "file_status_puschase";

    public static boolean STATUS_PURCHASE = false;

}
