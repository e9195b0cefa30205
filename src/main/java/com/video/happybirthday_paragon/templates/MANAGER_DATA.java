/*
 * Holds static shared state for one video editing session: output size, duration, counters, photo
 * and logo bitmaps with their links, text and logo data, and the chosen video and music links.
 * Every caller reads and writes the same copies. The init overloads reset most of it before a new
 * session starts.
 */
package com.video.happybirthday_paragon.templates;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.video.happybirthday_paragon.templates.glitch_update.LOGO_DATA;
import com.video.happybirthday_paragon.templates.glitch_update.TEXT_DATA;

import java.util.ArrayList;
import java.util.HashMap;

public class MANAGER_DATA {
	public static boolean IS_3D = false;
    public static final String DEFAULT_TEXT = "INTRO MAKER";
    public static final String DEFAULT_Tag_line = "YOUR TAGLINE";
    public static final String DEFAULT_TEXT_GLITCH = "YOUR TEXT";
	public static int SIZE_RECOMNED = 0;
	/**
	 * Cleared by both init overloads.
	 */
	public static ArrayList<Object> arrayObject = new ArrayList<Object>();
	public static int video_size_X = 0;
	public static int video_size_Y = 0;
	public static int duration_video = 0;
	public static int number_image = 0;
	public static int number_body = 0;
	public static String type;
	public static String icon_name;
	public static HashMap<Integer, ImageView> listSubHashMap = new HashMap<Integer, ImageView>();
	/**
	 * Neither init clears this map. The same holds for IS_3D, SIZE_RECOMNED, type, icon_name,
	 * TYPE_COLLAGE, maskBody_Ogrinal, list_bitmap_photo_link and list_photo_link, so their values
	 * carry over between sessions.
	 */
	public static HashMap<Integer, Bitmap> listSubHashMapBitmap = new HashMap<Integer, Bitmap>();
	public static ArrayList<Bitmap> LIST_BITMAP_LOGO = new ArrayList<Bitmap>();
	public static ArrayList<String> LIST_LINK_LOGO = new ArrayList<String>();
	public static ArrayList<Bitmap> list_bitmap_photo_bg = new ArrayList<Bitmap>();
	public static String name_effect = "";
	public static ArrayList<Object> arrayObject_TextView = new ArrayList<Object>();
	public static int number_text = 0;
	public static int NUMBER_KEY_FRAME = 0;
	/**
	 * Null until an init runs; both overloads then set it and LINK_MUSIC to "".
	 */
	public static String LINK_VIDEO;
	public static String LINK_MUSIC;
	public static ArrayList<String> list_photo_bg = new ArrayList<String>();
	public static int TYPE_COLLAGE = 0;
	public static Bitmap maskBody_Ogrinal;
	public static ArrayList<Bitmap> list_bitmap_photo_link = new ArrayList<>();
	public static ArrayList<String> list_photo_link = new ArrayList<>();

	public static ArrayList<LOGO_DATA> LIST_LOGO_DATA = new ArrayList<LOGO_DATA>();
	public static ArrayList<TEXT_DATA> LIST_TEXT_DATA = new ArrayList<TEXT_DATA>();


	/**
	 * Full reset, including both logo data lists.
	 */
	public static void init() {
		LIST_LOGO_DATA.clear();
		LIST_TEXT_DATA.clear();
		number_text = 0;

		arrayObject_TextView.clear();
		NUMBER_KEY_FRAME = 0;
		video_size_X = 0;
		video_size_Y = 0;
		duration_video = 0;
		number_image = 0;
		number_body = 0;
		arrayObject.clear();
		listSubHashMap.clear();
		LIST_BITMAP_LOGO.clear();
		LIST_LINK_LOGO.clear();

		list_bitmap_photo_bg.clear();
		list_photo_bg.clear();
		name_effect = "";
		LINK_VIDEO = "";
		LINK_MUSIC = "";
	}

	/**
	 * Unlike init(), this overload never clears LIST_LOGO_DATA, whatever the flag. With false, it
	 * differs from init() only in that respect.
	 */
	public static void init(boolean is_glitch) {
		LIST_TEXT_DATA.clear();
		number_text = 0;

		arrayObject_TextView.clear();
		NUMBER_KEY_FRAME = 0;
		video_size_X = 0;
		video_size_Y = 0;
		duration_video = 0;
		number_image = 0;
		number_body = 0;
		listSubHashMap.clear();
		arrayObject.clear();
		list_photo_bg.clear();
		list_bitmap_photo_bg.clear();
		// logo lists are kept when the flag is set
		if (!is_glitch) {
			LIST_BITMAP_LOGO.clear();
			LIST_LINK_LOGO.clear();
		}
		name_effect = "";
		LINK_VIDEO = "";
		LINK_MUSIC = "";
	}

}
