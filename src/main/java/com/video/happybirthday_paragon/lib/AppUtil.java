/*
 * Builds server URLs and local storage paths for the app's downloadable content and generated
 * media. Every local path hangs off the static rootFilePath, and every URL off AppConst.URL_SEVER
 * or AppConst.URL_SEVER_LOGO. The constructor must run before any path getter; until then
 * rootFilePath is null and each path begins with the text "null". Some getters create the folder
 * they return, some call createAllFolderIfNotExit, and the rest only build a string, so their
 * callers must make sure the folder already exists. Output file names get a Util.createNameTime()
 * prefix.
 */
package com.video.happybirthday_paragon.lib;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class AppUtil {

    /**
     * Static and rewritten by every construction of AppUtil, so the most recent construction
     * decides the root for all callers.
     */
    public static String rootFilePath;


    public static String getURL_SEVER_Excue_Data_Logo_Table() {
        return AppConst.URL_SEVER_LOGO + "/public_html/android_ads/get_all_data_logo.php";
    }

    public static String getURL_LOGO_DATA(String nameFile) {
        return AppConst.URL_SEVER_LOGO + "/public_html/android_ads/LOGO_DATA/" + nameFile;
    }


    /**
     * Creates the "LOGO Maker" folder on demand and returns the folder itself, with no trailing
     * slash.
     */
    public static String getPath_Out_LOGO_final() {
        String destFinalPath = rootFilePath + "/LOGO Maker";
        Util.createDirIfNotExistsFullPaht(destFinalPath);
        return destFinalPath;
    }

    /**
     * nameFile is appended straight after the time prefix with no separator, so it should carry
     * its own extension. For example, ".png" gives rootFilePath + "/LOGO Maker/" +
     * createNameTime() + ".png".
     */
    public static String getPath_Out_LOGO_final(String nameFile) {
        String destFinalPath = rootFilePath + "/LOGO Maker";
        Util.createDirIfNotExistsFullPaht(destFinalPath);
        return destFinalPath + "/" + Util.createNameTime() + nameFile;
    }

    public static String getPath_source_video_exmaple2() {
        String localPathSource = rootFilePath + "/video_ex";
        return localPathSource + "/video_temple.mp4";
    }

    /**
     * Depends on AppConst.video_name_file being set beforehand. With its default empty string, the
     * result is just the video_ads folder followed by a trailing slash.
     */
    public static String getPath_source_video_ads() {
        String localPathSource = rootFilePath + "/video_ads";
        return localPathSource + "/" + AppConst.video_name_file;
    }

    public static String getURL_LIST_MY_ADS_VIDEO() {
        return AppConst.URL_SEVER + "/public_html/android_ads/AD_LIST/" + AppConst.video_name_file;
    }

    public static String getPrefixInputImage(String nameFile) {
        return rootFilePath + "/input_image/" + nameFile;
    }

    /**
     * Uses the shared AppConst.image_name_file; the overload below takes the file name as an
     * argument instead.
     */
    public static String getURL_LIST_MY_ADS() {
        return AppConst.URL_SEVER + "/public_html/android_ads/AD_LIST/" + AppConst.image_name_file;
    }

    public static String getURL_LIST_MY_ADS(String imga) {
        return AppConst.URL_SEVER + "/public_html/android_ads/AD_LIST/" + imga;
    }

    /**
     * Returns a format pattern rather than a real path, meant for String.format with an image
     * index. For example, index 3 gives rootFilePath + "/input_image/3.jpg".
     */
    public static String getPrefixInputImage() {
        return rootFilePath + "/input_image/%d.jpg";
    }

    public static String getURL_SEVER_MUSIC_DATA(String dataLink) {
        return AppConst.URL_SEVER + "/public_html/android_ads/sound/" + dataLink;
    }

    public static String getComandPHP_TABLE_ANIMATION() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_table_animation_birthday.php";
    }

    public static String getIconPhoto_ANIMATION(String nameFolder, String imgFump) {
        return AppConst.URL_SEVER + "/public_html/android_ads/MUSIC_BIO_TIKI/" + nameFolder + "/" + imgFump;
    }

    /**
     * The endpoint is chosen from AppConst.KIND_LOAD at call time, so the mode must be set before
     * the URL is requested.
     */
    public static String getURL_SEVER_THEME_LIB_ANI_PHP() {
        if (AppConst.KIND_LOAD == AppConst.LOAD_NEW){
            return AppConst.URL_SEVER + "/public_html/android_ads/get_intro_birthday.php" ;
        }else if (AppConst.KIND_LOAD == AppConst.LOAD_TRENDING){
            return AppConst.URL_SEVER + "/public_html/android_ads/get_all_intro_birthday_hot.php" ;
        }else{
            return AppConst.URL_SEVER + "/public_html/android_ads/get_all_birthday_theme_oldest.php" ;
        }

    }

    public static String get_filter_art_type(){
        return AppConst.URL_SEVER + "/public_html/android_ads/get_intro_birthday_filter_type.php" ;
    }

    public static String get_type_art(){
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_intro_birthday_type.php" ;
    }

    /**
     * nameTheme serves as both the folder and the file stem; "abc" gives
     * ".../INTRO_birthday/abc/abc.ip".
     */
    public static String getURL_SEVER_DATA_LIB_THEME_ANIMATION(String nameTheme) {
        return AppConst.URL_SEVER + "/public_html/android_ads/INTRO_birthday/" + nameTheme + "/" + nameTheme + ".ip";
    }

    public static String getURL_SEVER_DATA_LIB_THEME_ANIMATION_VIDEO_EX(String nameTheme) {
        return AppConst.URL_SEVER + "/public_html/android_ads/INTRO_birthday/" + nameTheme + "/" + nameTheme + "_video_ex.ip";
    }


    public static String getURL_SEVER_ICON_LIB_THEME_ANIMATION(String nameTheme, String imgName) {
        return AppConst.URL_SEVER + "/public_html/android_ads/INTRO_birthday/" + nameTheme + "/" + imgName;
    }

    /**
     * Same layout as the theme archive: id "7" gives ".../SPIRAL/7/7.ip".
     */
    public static String getURL_SEVER_DATA_LIB_THEME_Spiral(String id) {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/SPIRAL/" + id + "/" + id + ".ip";
        return url;
    }


    /**
     * getExternalFilesDir("") is the app's own external files folder; when shared storage is
     * unavailable it can return null, and concatenation then yields "null/" + PACKAGE_APP.
     */
    public AppUtil(Context context) {
        rootFilePath = context.getApplicationContext().getExternalFilesDir("") + "/" + AppConst.PACKAGE_APP;
    }

    public static String getPath_Out_Video_Temp() {
        String destFinalPath = rootFilePath + "/out_temp_video";
        Util.createDirIfNotExistsFullPaht(destFinalPath);
        return destFinalPath;
    }

    /**
     * Unlike the no-argument overload, this returns a unique file path inside the folder, made
     * unique by the time prefix.
     */
    public static String getPath_Out_Video_Temp(String nameFile) {
        String destFinalPath = rootFilePath + "/out_temp_video";
        Util.createDirIfNotExistsFullPaht(destFinalPath);
        return destFinalPath + "/" + Util.createNameTime() + nameFile;
    }

    /**
     * Finished videos go to "birthday Maker". createAllFolderIfNotExit does not make this folder,
     * so it is created here on each call.
     */
    public static String getPath_Out_Video_final(String nameFile) {
        String destFinalPath = rootFilePath + "/birthday Maker";
        Util.createDirIfNotExistsFullPaht(destFinalPath);
        return destFinalPath + "/" + Util.createNameTime() + nameFile;
    }

    public static String getPath_Out_Video_final() {
        String destFinalPath = rootFilePath + "/birthday Maker";
        Util.createDirIfNotExistsFullPaht(destFinalPath);
        return destFinalPath;
    }

    public static String getPath_source_effect(String number) {
        String localPathSource = rootFilePath + "/source_effect";
        return localPathSource + "/" + number;
    }

    /**
     * Only the source_effect parent is created, not the "<number>_video_ex" folder itself.
     */
    public static String getPath_source_effect_video_example(String number) {
        String localPathSource = rootFilePath + "/source_effect";
        String mp4FuulPath= localPathSource + "/" + number + "_video_ex";
        Util.createDirIfNotExistsFullPaht(localPathSource);
        return mp4FuulPath;
    }

    public static String getPath_source_effect() {
        String localPathSource = rootFilePath + "/source_effect";
        return localPathSource;
    }

    /**
     * Points into the same "<number>_video_ex" folder as getPath_source_effect_video_example;
     * number "12" gives ".../source_effect/12_video_ex/video.mp4".
     */
    public static String getPath_source_video_exmaple(String number) {
        String localPathSource = rootFilePath + "/source_effect";
        return localPathSource + "/" + number + "_video_ex/video.mp4";
    }

    public static String getURL_SEVER_MUSIC_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_music.php";
    }

    public static String getURL_SEVER_DATA_MUSIC_ONLINE_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_data_music_online.php";
    }

    public static String getSEVER_DATA_MUSIC_ONLINE(String musicURL) {
        return AppConst.URL_SEVER + "/public_html/android_ads/data_music_online/" + musicURL;
    }

    public static String getSEVER_DATA_MAGIC_ITEM(String folderEffect) {
        return AppConst.URL_SEVER + "/public_html/android_ads/MAGIC_EDITOR_2020/" + folderEffect + "/" + folderEffect + ".ip";
    }

    public static String get_Path_Music() {
        String destPathMusic = rootFilePath + "/music";
        Util.createDirIfNotExistsFullPaht(destPathMusic);
        return destPathMusic;
    }

    public static String get_Path_DATA_Music_ONline() {
        String destPathMusic = rootFilePath + "/music_online";
        Util.createDirIfNotExistsFullPaht(destPathMusic);
        return destPathMusic;
    }

    /**
     * Builds the string only. Call the no-argument overload first so that music_online exists.
     */
    public static String get_Path_DATA_Music_ONline(String nameFile) {
        return rootFilePath + "/music_online/" + nameFile;
    }

    public static String get_Path_Music(String nameMusicFile) {
        return rootFilePath + "/music/" + nameMusicFile;
    }

    /**
     * Expects the audio under "<number>/data/", whereas getPath_source_audioFxMagic expects it
     * directly under "<number>/".
     */
    public static String getPath_source_audio(String number) {
        String pathAudio = rootFilePath + "/source_effect";
        return pathAudio + "/" + number + "/data/sound.aac";
    }

    public static String getPath_source_audioFxMagic(String number) {
        String pathAudio = rootFilePath + "/source_effect";
        return pathAudio + "/" + number + "/sound.aac";
    }

    public static String getPath_source_audio_effect(String number) {
        String pathAudio = rootFilePath + "/source_effect";
        return pathAudio + "/" + number + "/data/sound_effect.aac";
    }

    /**
     * Returns the same path as getPath_source_video_exmaple2.
     */
    public static String getPath_source_video_ex() {
        String localPathSource = rootFilePath + "/video_ex";
        return localPathSource + "/video_temple.mp4";
    }

    public static String getPath_source_image_ex() {
        String localPathSource = rootFilePath + "/image_ex";
        return localPathSource;
    }

    public static String getPath_source_video_ex_no_child() {
        return rootFilePath + "/video_ex";
    }

    /**
     * Does not create image_temp; createAllFolderIfNotExit does.
     */
    public static String getPath_ImageTemp(String nameFile) {
        return rootFilePath + "/image_temp/" + nameFile;
    }

    public static String getPath_ImageTemp() {
        return rootFilePath + "/image_temp";
    }

    /**
     * Creates the whole folder set on every call, not just music_trim_temp.
     */
    public static String getPath_Music_trim_temp() {

        createAllFolderIfNotExit();
        return rootFilePath + "/music_trim_temp";
    }

    public static String getPath_DataTemp() {
        createAllFolderIfNotExit();
        return rootFilePath + "/data_temp";
    }

    /**
     * Creates only music_trim_temp, then returns a time-prefixed file path inside it.
     */
    public static String getPath_Out_Music_trim_Temp(String nameFile) {
        String destPathTrimMusic = rootFilePath + "/music_trim_temp";
        Util.createDirIfNotExistsFullPaht(destPathTrimMusic);
        return destPathTrimMusic + "/" + Util.createNameTime() + nameFile;
    }

    public static String getPath_source_effect_static_image(String number) {
        String localPathSource = rootFilePath + "/source_effect";
        String mp4FuulPath = localPathSource + "/" + number + "_video_ex/static.png";
        Util.createDirIfNotExistsFullPaht(localPathSource);
        return mp4FuulPath;
    }

    public static String getPath_source_effect_Video_BACKGROUND(String number) {
        String localPathSource = rootFilePath + "/source_effect";
        String mp4FuulPath = localPathSource + "/" + number + "/video_background.mp4";
        return mp4FuulPath;
    }

    /**
     * Runs the full folder setup before returning out_slide_temp. The overload below only builds
     * the string, so call this one, or createAllFolderIfNotExit, first.
     */
    public static String getPath_Out_Temp() {
        createAllFolderIfNotExit();
        return rootFilePath + "/out_slide_temp";
    }

    public static String getPath_Out_Temp(String nameFile) {
        return rootFilePath + "/out_slide_temp/" + Util.createNameTime() + nameFile;
    }

    public static String get_PathInput_Image() {
        String destPathMusic = rootFilePath + "/input_image";
        Util.createDirIfNotExistsFullPaht(destPathMusic);
        return destPathMusic;
    }

    public static String getPath_source_music_ex() {
        return rootFilePath + "/music_ex";
    }

    public static String getFaceSource() {
        String pathAudio = rootFilePath + "/face_source";
        Util.createDirIfNotExistsFullPaht(pathAudio);
        return pathAudio;
    }

    /**
     * LOGO_DATA, font and pattern exist only after createAllFolderIfNotExit has run.
     */
    public static String getPath_LOGO_DATA_SDCARD() {

        return rootFilePath + "/LOGO_DATA";
    }

    public static String getPath_Font() {
        return rootFilePath + "/font";
    }

    public static String getPath_PATTERN() {
        return rootFilePath + "/pattern";
    }

    /**
     * Creates sixteen folders under rootFilePath. The folders come first because createNewFile
     * fails when the parent folder is missing. "birthday Maker", "LOGO Maker", "music",
     * "video_ads" and "cmd_ext" are not created here.
     */
    public static void createAllFolderIfNotExit() {
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/pattern");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/font");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/face_source");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/out_temp_video");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/Music_Magic");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/source_effect");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/video_ex");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/image_ex");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/image_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/music_trim_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/music_online");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/data_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/out_slide_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/input_image");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/music_ex");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/LOGO_DATA");

        // keep media scanners out of these folders
        createNewFile(rootFilePath + "/source_effect", ".nomedia");
        // createNewFile leaves an existing marker untouched, so repeated calls do not rewrite
        // these files.
        createNewFile(rootFilePath + "/out_temp_video", ".nomedia");
        createNewFile(rootFilePath + "/Music_Magic", ".nomedia");
        createNewFile(rootFilePath + "/video_ex", ".nomedia");
        createNewFile(rootFilePath + "/image_temp", ".nomedia");
        createNewFile(rootFilePath + "/image_ex", ".nomedia");

    }

    /**
     * Only builds the path; no folder is created for it.
     */
    public static String pathExCommand(){
        return  rootFilePath + "/cmd_ext";
    }

    /**
     * Any exception, such as an IOException from a missing folder, is logged and swallowed. An
     * already existing file makes File.createNewFile return false, which is ignored.
     */
    public static void createNewFile(String pathFolder, String nameFile) {
        try {
            new File(pathFolder + "/" + nameFile).createNewFile();
        } catch (Exception e) {
            Log.d("xx", "can't create new file");
        }

    }
}
