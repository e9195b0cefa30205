/*
 * Reads settings from a plain-text template description in which each line holds a key, a space,
 * then one or more values, often in "WxH" form such as "size_video 1280x720". Each reader loads
 * the whole file again through Util.readFileText, splits it on "\n", takes the first line that
 * contains the key anywhere, and parses one space-separated token. Any exception, including an
 * unreadable file, a missing token or a bad number, is swallowed, and the method returns its
 * default: 0, null or false. The image-size readers fall back to the video-size readers when a
 * per-image entry is absent. The last two methods store and read boolean flags in the "MyPref"
 * SharedPreferences.
 */
package com.video.happybirthday_paragon.PHOTO.templates;

import android.content.Context;
import android.content.SharedPreferences;

import com.video.happybirthday_paragon.PHOTO.lib.Util;

public class ReadInfor {
    /**
     * Returns the number before any "x" in the value of the "layer_position" line, for example
     * "layer_position 3" gives 3, and returns 0 when there is no such line.
     */
    public static int readIndexLayer(String path){
        int index = 0;
        String name = "layer_position";
        try{
            String document = Util.readFileText(path);
            // Only "\n" separates lines, so a trailing "\r" stays on the last token and makes
            // numeric parsing throw, which returns the default.
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(name)){
                    // Token 1 is the text after the first single space, so a double space yields
                    // an empty token and the parse fails.
                    String target = arr[i].split(" ")[1];
                    String sz[] = target.split("x");
                    index = Integer.parseInt(sz[0]);
                    break;
                }
            }
        }catch (Exception ignored){}
        return index;
    }

    /**
     * Looks up "effect_body_<index>" and returns its leading integer, or 0 if it is absent or
     * unreadable.
     */
    public static int readTypeEffect(int index, String path){
        int type_effect = 0;
        // Matching uses contains, so the key "effect_body_1" also matches a line for
        // "effect_body_12" when that line comes first.
        String name = "effect_body_"+index;
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(name)){
                    String target = arr[i].split(" ")[1];
                    String sz[] = target.split("x");
                    type_effect = Integer.parseInt(sz[0]);
                    break;
                }
            }
        }catch (Exception ignored){}
        return type_effect;
    }


    /**
     * Returns the width from "size_image_<index> WxH", for example "size_image_2 640x480" gives
     * 640; without that line it uses the width from size_video, so "size_video 1280x720" gives
     * 1280.
     */
    public static int readRatioImageX(int index, String path){
        String source = "size_image_"+index;
        int rs_X = 0;
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(source)){
                    String target = arr[i].split(" ")[1];
                    String sz[] = target.split("x");
                    rs_X = Integer.parseInt(sz[0]);
                    // Returns straight from the loop, so only the first matching line counts.
                    return rs_X;
                }
            }
            // no per-image size: fall back to the video size
            rs_X = read_SizeVideoX(path);
        }catch (Exception ignored){
            // A parse failure on the per-image line also falls back to the video width, and that
            // read can itself return 0.
            rs_X = read_SizeVideoX(path);
        }
        return rs_X;
    }

    /**
     * Mirrors readRatioImageX but takes the part after "x": "size_image_2 640x480" gives 480,
     * otherwise it uses the video height.
     */
    public static int readRatioImageY(int index, String path){
        String source = "size_image_"+index;
        int rs_Y = 0;
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(source)){
                    String target = arr[i].split(" ")[1];
                    String sz[] = target.split("x");
                    rs_Y = Integer.parseInt(sz[1]);
                    return rs_Y;
                }
            }
            // no per-image size: fall back to the video size
            rs_Y = read_SizeVideoY(path);
        }catch (Exception ignored){
            rs_Y = read_SizeVideoY(path);
        }
        return rs_Y;
    }

    /**
     * True only if some line contains "static_image"; any value after the key is ignored, and a
     * read failure gives false.
     */
    public static boolean is_have_static_image(String path){
        String source = "static_image";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(source)){
                    return true;
                }
            }
        }catch (Exception ignored){
            return false;
        }
        return false;
    }

    /**
     * Returns the video width divided by the height from the file at path, for example "1280x720"
     * gives about 1.778.
     */
    public static float readRatioNoChild(String path){
        Util.readFileText(path);
        float r = 0;
        try{
            String sz = read_SizeVideo(path);
            String arr[] = sz.split("x");
            // A missing size_video line makes read_SizeVideo return null, so split throws and r
            // stays 0; a zero height does not throw in float division and gives Infinity instead.
            r = (Float.parseFloat(arr[0]) / Float.parseFloat(arr[1]));
        } catch (Exception ignored){}
        return r;
    }

    /**
     * Same ratio as readRatioNoChild, but path names a folder and the file read is "infor.txt"
     * inside it.
     */
    public static float readRatio(String path){
        Util.readFileText(path+"/infor.txt");
        float r = 0;
        try{
            String sz = read_SizeVideo(path+"/infor.txt");
            String arr[] = sz.split("x");
            r = (Float.parseFloat(arr[0]) / Float.parseFloat(arr[1]));
        } catch (Exception ignored){}
        return r;
    }

    /**
     * Returns the raw "WxH" text that follows "size_video", or null when the line is absent or the
     * read fails.
     */
    public static String read_SizeVideo(String path){
        String size_video = "size_video";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(size_video)){
                    String target = arr[i].split(" ")[1];
                    return target;
                }
            }
        }catch (Exception ignored){}
        return null;
    }

    /**
     * Parses the width part of the size_video value; 0 when it is absent, which readRatioImageX
     * passes on to its caller.
     */
    public static int read_SizeVideoX(String path){
        int rs = 0;
        String size_video = "size_video";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(size_video)){
                    String target = arr[i].split(" ")[1];
                    String rs_sz[] = target.split("x");
                    rs = Integer.parseInt(rs_sz[0]);
                    break;
                }
            }
        }catch (Exception ignored){}
        return rs;
    }

    /**
     * Parses the height part of the size_video value, for example 720 for "1280x720", and 0 on any
     * failure.
     */
    public static int read_SizeVideoY(String path){
        int rs = 0;
        String size_video = "size_video";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(size_video)){
                    String target = arr[i].split(" ")[1];
                    String rs_sz[] = target.split("x");
                    rs = Integer.parseInt(rs_sz[1]);
                    break;
                }
            }
        }catch (Exception ignored){}
        return rs;
    }

    /**
     * Returns the unparsed first value of the "frame_video" line, or null.
     */
    public static String read_FrameVideo(String path){
        String size_video = "frame_video";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(size_video)){
                    String target = arr[i].split(" ")[1];
                    return target;
                }
            }
        }catch (Exception ignored){}
        return null;
    }

    /**
     * Returns the unparsed first value of the "size_thumb" line, or null.
     */
    public static String read_SizeThumnail(String path){
        String size_video = "size_thumb";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(size_video)){
                    String target = arr[i].split(" ")[1];
                    return target;
                }
            }
        }catch (Exception ignored){
        }
        return null;
    }

    /**
     * Returns the unparsed first value of the "size_sub" line, or null.
     */
    public static String read_Size_SUB(String path){
        String size_sub = "size_sub";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(size_sub)){
                    String target = arr[i].split(" ")[1];
                    return target;
                }
            }
        }catch (Exception ignored){}
        return null;
    }

    /**
     * The "pos_sub" line carries two values, for example "pos_sub 120 340"; this returns the
     * second one, "340", as text.
     */
    public static String read_Pos_Y_SUB(String path){
        String pos_sub = "pos_sub";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(pos_sub)){
                    // Index 2 is the third space-separated token, so a line with only one value
                    // throws and the method returns null.
                    String target = arr[i].split(" ")[2];
                    return target;
                }
            }
        }catch (Exception ignored){}
        return null;
    }

    /**
     * Returns the first value of the "pos_sub" line, "120" in the example above, as text.
     */
    public static String read_Pos_X_SUB(String path){
        String pos_sub = "pos_sub";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(pos_sub)){
                    String target = arr[i].split(" ")[1];
                    return target;
                }
            }
        }catch (Exception ignored){}
        return null;
    }

    /**
     * Returns the unparsed "rotate_sub" value, or null.
     */
    public static String read_Rotate_SUB(String path){
        String rotate_sub = "rotate_sub";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(rotate_sub)){
                    String target = arr[i].split(" ")[1];
                    return target;
                }
            }
        }catch (Exception ignored){}
        return null;
    }

    /**
     * Parses the "dis_pos_x" value as a float, for example "dis_pos_x -12.5" gives -12.5; 0 when
     * it is absent or invalid.
     */
    public static float read_Dis_Pos_X_SUB(String path){
        String dis_pos_x = "dis_pos_x";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(dis_pos_x)){
                    String target = arr[i].split(" ")[1];
                    // Float.parseFloat accepts decimals and a sign, unlike the Integer.parseInt
                    // used by the count readers.
                    return Float.parseFloat(target);
                }
            }
        }catch (Exception ignored){}
        return 0;
    }

    /**
     * Same as read_Dis_Pos_X_SUB but for the "dis_pos_y" key.
     */
    public static float read_Dis_Pos_Y_SUB(String path){
        String dis_pos_x = "dis_pos_y";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(dis_pos_x)){
                    String target = arr[i].split(" ")[1];
                    return Float.parseFloat(target);
                }
            }
        }catch (Exception ignored){}
        return 0;
    }

    /**
     * Parses the "dis_rotate" value as a float, or returns 0.
     */
    public static float read_Dis_ROTATE_SUB(String path){
        String dis_pos_x = "dis_rotate";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(dis_pos_x)){
                    String target = arr[i].split(" ")[1];
                    return Float.parseFloat(target);
                }
            }
        }catch (Exception ignored){}
        return 0;
    }

    /**
     * Parses the "dis_size" value as a float, or returns 0.
     */
    public static float read_Dis_size_SUB(String path){
        String dis_pos_x = "dis_size";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(dis_pos_x)){
                    String target = arr[i].split(" ")[1];
                    return Float.parseFloat(target);
                }
            }
        }catch (Exception ignored){}
        return 0;
    }

    /**
     * Returns the whole-number value of "dur_video", for example "dur_video 15" gives 15; a
     * decimal such as "15.5" fails to parse and gives 0.
     */
    public static int read_Duration(String path){
        int duration = 0;
        String duration_video = "dur_video";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(duration_video)){
                    String target = arr[i].split(" ")[1];
                    duration = Integer.parseInt(target);
                    break;
                }
            }
        }catch (Exception ignored){}
        return duration;
    }

    /**
     * Returns the integer after "number_key_frame", or 0.
     */
    public static int read_number_key_frame(String path){
        int number_key_frame = 0;
        String number_image = "number_key_frame";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(number_image)){
                    String target = arr[i].split(" ")[1];
                    number_key_frame = Integer.parseInt(target);
                    break;
                }
            }
        }catch (Exception ignored){}
        return number_key_frame;
    }

    /**
     * Returns the integer after "number_image"; contains also matches longer keys that begin with
     * "number_image" if they come first.
     */
    public static int read_number_images(String path){
        int number_image = 0;
        String number = "number_image";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(number)){
                    String target = arr[i].split(" ")[1];
                    number_image = Integer.parseInt(target);
                    break;
                }
            }
        }catch (Exception ignored){}
        return number_image;
    }

    /**
     * Returns the integer after "total_image_unquie", or 0.
     */
    public static int read_number_images_unquie(String path){
        int number_unquie_image = 0;
        String number = "total_image_unquie";
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(number)){
                    String target = arr[i].split(" ")[1];
                    number_unquie_image = Integer.parseInt(target);
                    break;
                }
            }
        }catch (Exception ignored){}
        return number_unquie_image;
    }

    /**
     * Returns the integer value of "source_image<find_location>", or 0 when the line is absent.
     */
    public static int read_source_image_at_index(String path, int find_location){
        int source_image = 0;
        // No separator is added, so index 1 builds "source_image1", which also matches
        // "source_image10" or "source_image12" if such a line comes first.
        String source = "source_image"+find_location;
        try{
            String document = Util.readFileText(path);
            String arr[] = document.split("\n");
            for(int i = 0; i < arr.length; i++){
                if(arr[i].contains(source)){
                    String target = arr[i].split(" ")[1];
                    source_image = Integer.parseInt(target);
                    break;
                }
            }
        }catch (Exception ignored){}
        return source_image;
    }

    /**
     * Stores one boolean under key in the app-wide "MyPref" preferences, which read_Data_Like
     * reads from.
     */
    public static void write_Data_Like(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is on disk before this returns.
        editor.commit();
    }

    /**
     * Returns the flag stored by write_Data_Like for key, or false if it was never written.
     */
    public static boolean read_Data_Like(Context context, String key) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        boolean b = preferences.getBoolean(key, false);
        editor.commit();
        return b;
    }
}
