/*
 * Reads settings for a video template from a plain text file with one setting per line, each line
 * being a key, a space, then its value; it also stores and reads per-key boolean flags in app
 * preferences. Each reader passes its path to Util.readFileText, splits the text on newlines,
 * takes the first line that contains its key as a substring, and returns the token after the first
 * space, parsed as an int, float, color or text. Nothing is cached, so every call reads and splits
 * the whole file again, once per setting fetched. Any failure is caught and turned into a
 * per-method default, including a read error, a missing value token or a bad number, so callers
 * cannot tell a missing key from a bad value. Some values are compound, such as "1280x720" or two
 * tokens on one line, and are split further by the readers that use them.
 */
package com.video.happybirthday_paragon.templates;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.video.happybirthday_paragon.lib.Util;

public class ReadInfor {

    /**
     * Returns the integer after "warning_license", or 0 when the key is absent or its line cannot
     * be parsed. The loop stops at the first line containing the key, so a repeated key later in
     * the file is ignored.
     */
    public static int readWarningLicense(String input){
        int result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("warning_license")){
                    // The split is on single spaces, so "warning_license 3" gives the tokens
                    // "warning_license" and "3". Two spaces in a row leave an empty token at index
                    // 1, and parseInt("") throws, so the result is 0. A line ending in "\r" also
                    // makes parseInt throw, again giving 0.
                    result=Integer.parseInt(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    //NUMBER TEXT
    public static int readNumberText(String input){
        // The result starts at 0 and stays 0 when no line contains "number_text".
        int result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("number_text")){
                    result=Integer.parseInt(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * The key is built from the index, so index 2 looks for "text_size_2". Because matching is a
     * substring test, the key for index 1 also occurs inside "text_size_10", and whichever of
     * those lines comes first is used.
     */
    public static int readSizeText(String input, int index){
        int result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("text_size_"+index)){
                    result=Integer.parseInt(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Returns a packed ARGB color int for "color_text_<index>". The fallback is opaque white
     * (0xffffffff), not the 0 used by most other readers.
     */
    public static int readColorText(String input, int index){
        int result=0xffffffff;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("color_text_"+index)){
                    String str_color=sc[i].split(" ")[1];
                    // An empty value token appears when two spaces separate key and value:
                    // "color_text_0  #FF0000" splits to ["color_text_0", "", "#FF0000"], and that
                    // case keeps white rather than reading the third token. A line with no value
                    // at all throws on index 1 and lands in the catch, which also returns white.
                    if(str_color.equals(""))
                        result=0xffffffff;
                    else
                        result= Color.parseColor(str_color);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0xffffffff;
        }
    }

    /**
     * Returns true only when the "circle_logo" value parses to exactly 1; the values 0 or 2, a
     * missing key or unparsable text all give false. This key is also a prefix of the
     * "circle_logo_<name>" keys read by the overload below, so a named entry placed earlier in the
     * file is picked up here.
     */
    public static boolean isCircleLogo(String input){
        int result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("circle_logo")){
                    result=Integer.parseInt(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result==1;
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * Follows the same rule as the single-argument form, with the key built from name: name "main"
     * looks for "circle_logo_main".
     */
    public static boolean isCircleLogo(String input, String name){
        int result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("circle_logo_"+name)){
                    result=Integer.parseInt(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result==1;
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * Unlike readColorText, the fallback here is 0, which as an ARGB int is fully transparent. An
     * empty token goes straight to parseColor, which throws, so that case also gives 0.
     */
    public static int read_COLOR_StrokeText(String input, int index){
        int result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("color_stroke_text_"+index)){
                    String str_color=sc[i].split(" ")[1];
                    result=Color.parseColor(str_color);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Integer stroke size under "size_stroke_text_<index>", or 0 when absent or unparsable.
     */
    public static int read_SIZE_StrokeText(String input, int index){
        int result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("size_stroke_text_"+index)){
                    result=Integer.parseInt(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Integer under "space_character_<index>", or 0 when absent or unparsable.
     */
    public static int readSpaceCharacterText(String input, int index){
        int result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("space_character_"+index)){
                    result=Integer.parseInt(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Returns null, not an empty string, when the key is missing or the file cannot be read, so
     * callers must check for null.
     */
    public static String readSimpleText(String input, int index){
        String result=null;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("text_simple_"+index)){
                    // Spaces separate tokens, so multi-word text is stored with underscores:
                    // "text_simple_0 Happy_Birthday" returns "Happy Birthday". Only the first
                    // token after the key is kept, and anything after a further space is dropped.
                    result=sc[i].split(" ")[1].replace("_"," ");
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Returns the integer under "no_glitch_text_<index>" as read, not reduced to a boolean, or 0
     * when absent.
     */
    public static int readIsRemoveGlitch(String input, int index){
        int result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("no_glitch_text_"+index)){
                    result=Integer.parseInt((sc[i].split(" ")[1]));
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Integer under "number_body", or 0 when absent.
     */
    public static int read_number_body(String input){
        int result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("number_body")){
                    result=Integer.parseInt(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Returns the raw int under "flag_3D", or 0 when absent; callers decide what a nonzero value
     * means.
     */
    public static int read_check_3D(String input){
        int result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("flag_3D")){
                    result=Integer.parseInt(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * The scale falls back to 1 rather than 0, both when the key is missing and on any error,
     * including a read failure.
     */
    public static float read_SCALE_DEFAULT(String input){
        float result=1;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("scale_effect_default")){
                    result=Float.parseFloat(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 1;
        }
    }

    /**
     * Float under "pos_x_effect_default", or 0 otherwise. parseFloat accepts forms such as "12.5"
     * or "-3".
     */
    public static float read_POS_X_DEFAULT(String input){
        float result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("pos_x_effect_default")){
                    result=Float.parseFloat(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Same rule as the x reader, for the key "pos_y_effect_default".
     */
    public static float read_POS_Y_DEFAULT(String input){
        float result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("pos_y_effect_default")){
                    result=Float.parseFloat(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Float under "dis_rotate", or 0 when absent or unparsable.
     */
    public static float read_Dis_ROTATE_SUB(String input){
        float result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("dis_rotate")){
                    result=Float.parseFloat(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Float under "dis_pos_y", or 0 otherwise.
     */
    public static float read_Dis_Pos_Y_SUB(String input){
        float result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("dis_pos_y")){
                    result=Float.parseFloat(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Float under "dis_pos_x", or 0 otherwise.
     */
    public static float read_Dis_Pos_X_SUB(String input){
        float result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("dis_pos_x")){
                    result=Float.parseFloat(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Float under "dis_size", or 0 otherwise.
     */
    public static float read_Dis_size_SUB(String input){
        float result=0;
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("dis_size")){
                    result=Float.parseFloat(sc[i].split(" ")[1]);
                    break;
                }
            }
            return  result;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Divides width by height from the "size_video" entry of the file at input: "size_video
     * 1280x720" gives 1280/720 ≈ 1.778. A missing entry makes read_SizeVideo return null, the
     * split then throws, and the result is 0. A height of 0 does not throw in float division and
     * yields Infinity.
     */
    public static float readRatioNoChild(String input){
        Util.readFileText(input);
        try {
            String[] s=read_SizeVideo(input).split("x");
            return (Float.parseFloat(s[0])/Float.parseFloat(s[1]));
        }
        catch (Exception e){
            return 0;
        }
    }


    /**
     * Width for image slot index, read from "size_image_<index>": "size_image_2 640x480" gives
     * 640. With no such line, or one that fails to parse, it falls back to the video width from
     * read_SizeVideoX. That fallback reads the file again and is itself 0 when "size_video" is
     * missing.
     */
    public static int readRatioImageX( int index, String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("size_image_"+index)){
                    return Integer.parseInt(sc[i].split(" ")[1].split("x")[0]);
                }
            }
            return read_SizeVideoX(input);
        }
        catch (Exception e){
            return read_SizeVideoX(input);
        }
    }

    /**
     * Takes the part before any "x", so a plain value such as "effect_body_1 3" has no x and is
     * used whole, giving 3. Returns 0 when absent or on error.
     */
    public static int readTypeEffect( int index, String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("effect_body_"+index)){
                    return Integer.parseInt(sc[i].split(" ")[1].split("x")[0]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Integer under "layer_position", split on "x" the same way, so a plain number is used whole.
     * The catch falls through to the final return of 0.
     */
    public static int readIndexLayer(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("layer_position")){
                    return Integer.parseInt(sc[i].split(" ")[1].split("x")[0]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Only tests whether some line contains "static_image"; the value on that line is never read,
     * so even "static_image 0" gives true. A read failure gives false.
     */
    public static boolean is_have_static_image(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("static_image")){
                    return true;
                }
            }
        }
        catch (Exception e){}
        return false;
    }

    /**
     * Height counterpart of readRatioImageX: "size_image_2 640x480" gives 480. A value without "x"
     * throws on index 1 and falls back to the video height.
     */
    public static int readRatioImageY( int index, String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("size_image_"+index)){
                    int ta=Integer.parseInt(sc[i].split(" ")[1].split("x")[1]);
                    return ta;
                }
            }
            return read_SizeVideoY(input);
        }
        catch (Exception e){
            return read_SizeVideoY(input);
        }
    }

    /**
     * Here input is a folder, and "/infor.txt" is appended before reading, whereas
     * readRatioNoChild takes the file path itself. The same width-over-height rule applies, so
     * "720x1280" gives 0.5625, and a missing entry gives 0.
     */
    public static float readRatio(String input){
        Util.readFileText(input+"/infor.txt");
        try {
            String[] s=read_SizeVideo(input+"/infor.txt").split("x");
            return (Float.parseFloat(s[0])/Float.parseFloat(s[1]));
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * Stores value under the key input in the private "MyPref" preferences of the application
     * context. commit writes synchronously on the calling thread, so the value is saved when this
     * returns.
     */
    public static void write_Data_Like(Context context,String input, boolean value){
        Context mContext=context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(input,value);
        editor.commit();
    }

    /**
     * Returns false for any key that write_Data_Like has never written.
     */
    public static boolean read_Data_Like(Context context,String input){
        Context mContext=context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        boolean result=prefs.getBoolean(input,false);
        editor.commit();
        return result;
    }
    /**
     * Returns the raw token after "rotate_sub" as a string, or null when absent; parsing is left
     * to the caller.
     */
    public static String read_Rotate_SUB(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("rotate_sub")){
                    return sc[i].split(" ")[1];
                }
            }
        }
        catch (Exception e){}
        return null;
    }

    /**
     * Reads token 1 of the "pos_sub" line, the same line from which read_Pos_Y_SUB takes token 2:
     * "pos_sub 120 340" gives "120" here and "340" there.
     */
    public static String read_Pos_X_SUB(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("pos_sub")){
                    return sc[i].split(" ")[1];
                }
            }
        }
        catch (Exception e){}
        return null;
    }

    /**
     * The key has no underscore before the index, for example "source_image3". Under substring
     * matching, "source_image1" also occurs inside "source_image12", so line order decides which
     * one is read. Returns 0 otherwise.
     */
    public static int read_source_image_at_index(String input,  int index){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("source_image"+index)){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * The key "total_image_unquie" must appear spelled exactly this way in the file; otherwise the
     * result is 0.
     */
    public static int read_number_images_unquie( String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("total_image_unquie")){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Integer under "number_image", or 0 when absent or unparsable.
     */
    public static int read_number_images( String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("number_image")){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Integer under "number_key_frame", or 0 otherwise.
     */
    public static int read_number_key_frame( String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("number_key_frame")){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Returns token 2 of the "pos_sub" line. A line holding only one value throws
     * ArrayIndexOutOfBoundsException, and the result is null.
     */
    public static String read_Pos_Y_SUB(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("pos_sub")){
                    return sc[i].split(" ")[2];
                }
            }
        }
        catch (Exception e){}
        return null;
    }

    /**
     * Raw token after "size_sub", or null when absent.
     */
    public static String read_Size_SUB(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("size_sub")){
                    return sc[i].split(" ")[1];
                }
            }
        }
        catch (Exception e){}
        return null;
    }

    /**
     * Raw token after "size_thumb", or null when absent or unreadable.
     */
    public static String read_SizeThumnail(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("size_thumb")){
                    return sc[i].split(" ")[1];
                }
            }
        }
        catch (Exception e){}
        return null;
    }

    /**
     * Integer under "dur_video", or 0 when absent; this reader does not fix its unit.
     */
    public static int read_Duration(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("dur_video")){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Returns the raw "size_video" token, such as "1280x720", which readRatio and readRatioNoChild
     * split on "x". Returns null when absent.
     */
    public static String read_SizeVideo(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("size_video")){
                    return sc[i].split(" ")[1];
                }
            }
        }
        catch (Exception e){}
        return null;
    }

    /**
     * Returns the part before "x": 1280 for "1280x720". Returns 0 when absent or unparsable.
     */
    public static int read_SizeVideoX(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("size_video")){
                    int ta=Integer.parseInt(sc[i].split(" ")[1].split("x")[0]);
                    return ta;
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Returns the part after "x": 720 for "1280x720". A value without "x" throws on index 1 and
     * gives 0.
     */
    public static int read_SizeVideoY(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("size_video")){
                    int ta=Integer.parseInt(sc[i].split(" ")[1].split("x")[1]);
                    return ta;
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Raw token after "frame_video", or null when absent.
     */
    public static String read_FrameVideo(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("frame_video")){
                    return sc[i].split(" ")[1];
                }
            }
        }
        catch (Exception e){}
        return null;
    }


    /**
     * Falls back to 0. It reads the same "kind_camera" key as read_KIND_CAMERA, which returns -1
     * instead, so only that method can tell a missing key apart from a stored 0.
     */
    public static int read_KIND_Camera(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("kind_camera")){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Integer under "duration_1", or 0 otherwise. Under substring matching, a "duration_10" line
     * placed earlier would match first.
     */
    public static int read_Duration_1(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("duration_1")){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Integer under "duration_2", or 0 otherwise.
     */
    public static int read_Duration_2(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("duration_2")){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Integer under "duration_effect", or 0 otherwise.
     */
    public static int read_Duration_effect(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("duration_effect")){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Integer under "number_photo", or 0 when absent or unparsable.
     */
    public static int read_Number_photo(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("number_photo")){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Integer under "number_video_clip", or 0 otherwise.
     */
    public static int read_Number_clip(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("number_video_clip")){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return 0;
    }

    /**
     * Decodes underscores to spaces and "@" to newlines, so "data_direction_1 Tap_here@to_start"
     * gives "Tap here", a line break, then "to start". Returns an empty string, not null, when
     * absent.
     */
    public static String read_Direction_1(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("data_direction_1")){
                    return sc[i].split(" ")[1].replace("_"," ")
                            .replace("@","\n");
                }
            }
        }
        catch (Exception e){}

        return "";
    }



    /**
     * Applies the same decoding to "data_direction_2", again returning an empty string when
     * absent.
     */
    public static String read_Direction_2(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("data_direction_2")){
                    return sc[i].split(" ")[1].replace("_"," ")
                            .replace("@","\n");
                }
            }
        }
        catch (Exception e){}

        return "";
    }

    /**
     * Returns -1 when "kind_camera" is missing or unparsable, so a stored 0 stays distinguishable
     * from no entry.
     */
    public static int read_KIND_CAMERA(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("kind_camera")){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return -1;
    }

    /**
     * The short key "x1" is matched as a substring anywhere on a line, values included, so the
     * first line containing those two characters is the one parsed. Returns -1 when that fails.
     */
    public static float read_PO_X1(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("x1")){
                    return Float.parseFloat(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}

        return -1;
    }

    /**
     * Float under "rotate_face1", or -1 when absent or unparsable.
     */
    public static float read_Rotate_Face1(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("rotate_face1")){
                    return Float.parseFloat(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return -1;
    }


    /**
     * Float under "ratio_frame", or -1 otherwise.
     */
    public static float read_Ratio_FRAME(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("ratio_frame")){
                    return Float.parseFloat(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return -1;
    }
    /**
     * Float under "size_face1", or -1 otherwise.
     */
    public static float read_Size_FACE(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("size_face1")){
                    return Float.parseFloat(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return -1;
    }

    /**
     * Uses the same substring rule as read_PO_X1, with the key "y1". Returns -1 when no line
     * parses.
     */
    public static float read_PO_Y1(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("y1")){
                    return Float.parseFloat(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}

        return -1;
    }

    /**
     * Any line containing "type", whether in its key or its value, is taken if it comes first. Its
     * second token must be an integer; otherwise the result is -1.
     */
    public static int read_TYPE_FACE(String input){
        try {
            String s=Util.readFileText(input);
            String[] sc=s.split("\n");
            for(int i=0;i<sc.length;i++){
                if(sc[i].contains("type")){
                    return Integer.parseInt(sc[i].split(" ")[1]);
                }
            }
        }
        catch (Exception e){}
        return -1;
    }



}
