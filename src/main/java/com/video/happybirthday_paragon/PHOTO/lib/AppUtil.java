/*
 * Builds the local file paths and server URLs the photo features use. Local paths sit under
 * rootFilePath, a folder named from PACKAGE_APP plus "_PHOTO" at the external storage root; URLs
 * start from AppConst.URL_SEVER, read at each call, so a changed server value applies to later
 * calls. Some getters create their folder first through Util.createDirIfNotExistsFullPaht, some
 * call createAllFolderIfNotExit, and the rest only join strings and expect the folder to exist.
 * Per-file names join Util.createNameTime with the caller's extension.
 */
package com.video.happybirthday_paragon.PHOTO.lib;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AppUtil {
    /**
     * Computed once when the class is first loaded, so every path below uses the storage root
     * found at that moment.
     */
    public static String rootFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + com.video.happybirthday_paragon.lib.AppConst.PACKAGE_APP+ "_PHOTO";

    /**
     * Holds a %d placeholder for String.format; formatting it with 3 gives
     * rootFilePath/input_image/3.jpg.
     */
    public static String getPrefixInputImage() {
        return rootFilePath + "/input_image/%d.jpg";
    }

    /**
     * Uses name as the whole file name, extension included, and does not create input_image;
     * get_PathInput_Image does.
     */
    public static String getPrefixInputImage(String name) {
        return rootFilePath + "/input_image/" + name;
    }


    /**
     * Creates the whole folder tree on every call, not only out_slide_temp.
     */
    public static String getPath_Out_Temp() {
        createAllFolderIfNotExit();
        return rootFilePath + "/out_slide_temp";
    }

    /**
     * Does not create out_slide_temp; for ext ".mp4" the result is rootFilePath/out_slide_temp/
     * followed by the createNameTime result and ".mp4".
     */
    public static String getPath_Out_Temp(String ext) {
        return rootFilePath + "/out_slide_temp/" + Util.createNameTime() + ext;
    }

    /**
     * Creates music_trim_temp if needed, then names the file from createNameTime plus ext, e.g.
     * ext ".aac" gives a .aac file inside that folder.
     */
    public static String getPath_Out_Music_trim_Temp(String ext) {
        String dir = rootFilePath + "/music_trim_temp";
        Util.createDirIfNotExistsFullPaht(dir);
        String nameMusicFile = Util.createNameTime() + ext;
        return dir + "/" + nameMusicFile;
    }

    /**
     * Folder-only variant; the overload below returns a new file path in the same folder.
     */
    public static String getPath_Out_Video_Temp() {
        String dir = rootFilePath + "/out_temp_video";
        Util.createDirIfNotExistsFullPaht(dir);
        return dir;
    }
    public static String getPath_Out_Video_Temp(String ext) {
        String dir = rootFilePath + "/out_temp_video";
        Util.createDirIfNotExistsFullPaht(dir);
        String nameMusicFile = Util.createNameTime() + ext;
        return dir + "/" + nameMusicFile;
    }

    /**
     * Final videos go to SPIRAL_MAGIC, which this creates if missing; the no-argument overload
     * returns the folder itself.
     */
    public static String getPath_Out_Video_final(String ext) {
        String dir = rootFilePath + "/SPIRAL_MAGIC";
        Util.createDirIfNotExistsFullPaht(dir);
        String nameMusicFile = Util.createNameTime() + ext;
        return dir + "/" + nameMusicFile;
    }

    public static String getPath_Out_Video_final() {
        String dir = rootFilePath + "/SPIRAL_MAGIC";
        Util.createDirIfNotExistsFullPaht(dir);
        return dir;
    }

    /**
     * Joins source_effect and the id without creating either folder.
     */
    public static String getPath_source_effect(String iD_effect) {
        String path = rootFilePath + "/source_effect";
        return path + "/" + iD_effect;
    }

    /**
     * Fixed file name video.mp4 inside the <id>_video_ex subfolder of source_effect.
     */
    public static String getPath_source_video_exmaple(String iD_effect) {
        String path = rootFilePath + "/source_effect";
        return path + "/" + iD_effect + "_video_ex/video.mp4";
    }

    /**
     * Creates source_effect if missing but returns its <id>_video_ex subfolder without creating
     * it.
     */
    public static String getPath_source_effect_video_example(String iD_effect) {
        String path = rootFilePath + "/source_effect";
        String pathOut = path + "/" + iD_effect + "_video_ex";
        Util.createDirIfNotExistsFullPaht(path);
        return pathOut;
    }
    /**
     * Same folder handling as above, pointing at static.png in <id>_video_ex.
     */
    public static String getPath_source_effect_static_image(String iD_effect) {
        String path = rootFilePath + "/source_effect";
        String pathOut = path + "/" + iD_effect + "_video_ex/static.png";
        Util.createDirIfNotExistsFullPaht(path);
        return pathOut;
    }

    public static String getPath_source_effect() {
        String path = rootFilePath + "/source_effect";
        return path;
    }

    /**
     * For id "12" this returns URL_SEVER plus the fixed server path, then /12/12.ip.
     */
    public static String getSEVER_DATA_MAGIC_ITEM(String id) {
        return AppConst.URL_SEVER + "/public_html/android_ads/MAGIC_EDITOR_2020/" + id + "/" + id + ".ip";
    }

    public static String getPath_source_image_ex() {
        String path = rootFilePath + "/image_ex";
        return path;
    }

    /**
     * Sound files sit under <id>/data inside source_effect; this one is sound.aac, the next one
     * sound_effect.aac.
     */
    public static String getPath_source_audio(String iD_effect) {
        String path = rootFilePath + "/source_effect";
        return path + "/" + iD_effect + "/data" + "/sound.aac";
    }

    public static String getPath_source_audio_effect(String iD_effect) {
        String path = rootFilePath + "/source_effect";
        return path + "/" + iD_effect + "/data" + "/sound_effect.aac";
    }

    public static String getPath_source_music_ex() {
        String path = rootFilePath + "/music_ex";
        return path;
    }

    public static String getPath_source_video_ex() {
        String path = rootFilePath + "/video_ex";
        return path + "/" + "video_temple.mp4";
    }

    /**
     * Reads AppConst.video_name_file at call time, so that name has to be set before the path is
     * built.
     */
    public static String getPath_source_video_ads() {
        String path = rootFilePath + "/video_ads";
        return path + "/" + AppConst.video_name_file;
    }

    public static String getPath_source_video_ex_no_child() {
        String path = rootFilePath + "/video_ex";
        return path;
    }

    public static String getURL_SEVER_MUSIC_PHP() {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/get_all_music.php";
        return url;
    }

    public static String getURL_SEVER_DATA_MUSIC_ONLINE_PHP() {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/get_data_music_online.php";
        return url;
    }

    public static String getSEVER_DATA_MUSIC_ONLINE(String nameFile) {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/data_music_online/" + nameFile;
        return url;
    }


    public static String getPath_ImageTemp() {
        String path = rootFilePath + "/image_temp";
        return path;
    }

    public static String getPath_ImageTemp(String nameImage) {
        String path = rootFilePath + "/image_temp";
        return path + "/" + nameImage;
    }

    /**
     * Creates the music folder; the overload with a name only joins strings.
     */
    public static String get_Path_Music() {
        String path = rootFilePath + "/music";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    public static String get_Path_Music(String name_music) {
        String path = rootFilePath + "/music";
        return path + "/" + name_music;
    }

    /**
     * Like getPath_Out_Temp, this creates the whole tree before returning.
     */
    public static String getPath_Music_trim_temp() {
        createAllFolderIfNotExit();
        return rootFilePath + "/music_trim_temp";
    }

    public static String get_Path_DATA_Music_ONline() {
        String path = rootFilePath + "/music_online";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    public static String get_Path_DATA_Music_ONline(String name) {
        String path = rootFilePath + "/music_online";
        return path + "/" + name;
    }

    public static String getPath_DataTemp() {
        createAllFolderIfNotExit();
        return rootFilePath + "/data_temp";
    }

    public static String get_PathInput_Image() {
        String path = rootFilePath + "/input_image";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    public static String getFaceSource() {
        String path = rootFilePath + "/face_source";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    public static String pathExCommand() {
        String path = rootFilePath + "/cmd_ext";
        return path;
    }

    /**
     * Creates fifteen folders under rootFilePath, then a .nomedia file in seven of them; folders
     * come first because createNewFile cannot make a file whose folder is missing. The .nomedia
     * marker makes Android's media scanner skip a folder, so media kept there stays out of the
     * gallery.
     */
    public static void createAllFolderIfNotExit() {
        {
            String path = rootFilePath + "/face_source";
            Util.createDirIfNotExistsFullPaht(path);
        }
        {
            String path = rootFilePath + "/out_temp_video";
            Util.createDirIfNotExistsFullPaht(path);
        }

        {
            String path = rootFilePath + "/Music_Magic";
            Util.createDirIfNotExistsFullPaht(path);
        }

        {
            String path = rootFilePath + "/source_effect";
            Util.createDirIfNotExistsFullPaht(path);
        }

        {
            String path = rootFilePath + "/video_ex";
            Util.createDirIfNotExistsFullPaht(path);
        }

        {
            String path = rootFilePath + "/image_ex";
            Util.createDirIfNotExistsFullPaht(path);
        }
        {
            String path = rootFilePath + "/image_temp";
            Util.createDirIfNotExistsFullPaht(path);
        }
        {
            String path = rootFilePath + "/music_trim_temp";
            Util.createDirIfNotExistsFullPaht(path);
        }
        {
            String path = rootFilePath + "/music_online";
            Util.createDirIfNotExistsFullPaht(path);
        }
        {
            String path = rootFilePath + "/data_temp";
            Util.createDirIfNotExistsFullPaht(path);
        }
        {
            String path = rootFilePath + "/out_slide_temp";
            Util.createDirIfNotExistsFullPaht(path);
        }
        {
            String path = rootFilePath + "/input_image";
            Util.createDirIfNotExistsFullPaht(path);
        }
        {
            String path = rootFilePath + "/music_ex";
            Util.createDirIfNotExistsFullPaht(path);
        }
        {
            String path = rootFilePath + "/SPIRAL_MAGIC";
            Util.createDirIfNotExistsFullPaht(path);
        }
        {
            String path = rootFilePath + "/video_ads";
            Util.createDirIfNotExistsFullPaht(path);
        }
        // Folders such as input_image, music_online and video_ads get no marker, so media in them
        // stays visible to the scanner.
        createNewFile(rootFilePath + "/source_effect", ".nomedia");

        createNewFile(rootFilePath + "/out_temp_video", ".nomedia");

        createNewFile(rootFilePath + "/Music_Magic", ".nomedia");

        createNewFile(rootFilePath + "/video_ex", ".nomedia");

        createNewFile(rootFilePath + "/image_temp", ".nomedia");

        createNewFile(rootFilePath + "/image_ex", ".nomedia");

        createNewFile(rootFilePath + "/SPIRAL_MAGIC", ".nomedia");
    }


    /**
     * extension is used as the whole file name, as with ".nomedia". File.createNewFile leaves an
     * existing file untouched, and any failure, such as a missing folder, is only logged under the
     * tag xx.
     */
    public static void createNewFile(String path, String extension) {
        try {
            String pathFull = path + "/" + extension;
            File file = new File(pathFull);
            file.createNewFile();
        } catch (Exception e) {
            Log.d("xx", "can't create new file");
        }

    }


    /**
     * KIND_LOAD 1 (LOAD_NEW) selects get_all_spiral_theme.php and 2 (LOAD_TRENDING) the _trend
     * variant; any other value, LOAD_FAVEROTE included, falls to get_all_glitch_theme_oldest.php.
     */
    public static String getURL_SEVER_THEME_LIB_ANI_PHP() {
        String url = "";
        if (AppConst.KIND_LOAD == 1) {
            url = AppConst.URL_SEVER + "/public_html/android_ads/get_all_spiral_theme.php";
        } else if (AppConst.KIND_LOAD == 2) {
            url = AppConst.URL_SEVER + "/public_html/android_ads/get_all_spiral_theme_trend.php";
        } else {
            url = AppConst.URL_SEVER + "/public_html/android_ads/get_all_glitch_theme_oldest.php";
        }
        return url;
    }

    public static String get_filter_art_type() {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/get_all_spiral_filter_type.php";
        return url;
    }

    public static String get_type_art() {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/get_all_sprial_type_art.php";
        return url;
    }

    /**
     * This and the next two methods build the same URL, e.g. id "7" gives .../SPIRAL/7/7.ip.
     */
    public static String getURL_SEVER_DATA_LIB_THEME_ANIMATION(String id) {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/SPIRAL/" + id + "/" + id + ".ip";
        return url;
    }

    public static String getURL_SEVER_DATA_LIB_THEME_ANIMATION_VIDEO_EX(String id) {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/SPIRAL/" + id + "/" + id + ".ip";
        return url;
    }

    public static String getURL_SEVER_DATA_LIB_THEME_Spiral(String id) {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/SPIRAL/" + id + "/" + id + ".ip";
        return url;
    }

    /**
     * icon is appended as a file name inside the id's SPIRAL folder.
     */
    public static String getURL_SEVER_ICON_LIB_THEME_ANIMATION(String id, String icon) {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/SPIRAL/" + id + "/" + icon;
        return url;
    }

    public static String getComandPHP_TABLE_ANIMATION() {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/get_table_animation_glitch.php";
        return url;
    }

    /**
     * Same shape as above but under a different server folder.
     */
    public static String getIconPhoto_ANIMATION(String id, String icon) {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/MUSIC_BIO_TIKI/" + id + "/" + icon;
        return url;
    }

    public static String getURL_SEVER_MUSIC_DATA(String id) {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/sound/" + id;
        return url;
    }

    /**
     * Reads AppConst.image_name_file at call time; getURL_LIST_MY_ADS_VIDEO reads video_name_file
     * the same way.
     */
    public static String getURL_LIST_MY_ADS() {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/AD_LIST/"+AppConst.image_name_file;
        return url;
    }

    public static String getURL_LIST_MY_ADS_VIDEO() {
        String url = AppConst.URL_SEVER + "/public_html/android_ads/AD_LIST/" + AppConst.video_name_file;
        return url;
    }
}
