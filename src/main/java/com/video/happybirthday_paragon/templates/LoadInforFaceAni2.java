package com.video.happybirthday_paragon.templates;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.adapter.InforBorder;
import com.video.happybirthday_paragon.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same request and merge as LoadInforFaceAni, but for the "table_glitch_slideshow" rows. The lock
 * key is "lock", and there is no type_art, id or stop flag. This task edits listData but makes no
 * refresh call of its own.
 */
public class LoadInforFaceAni2 extends AsyncTask<String, String, String> {
	public ArrayList<HashMap<String, String>> adsList;
	JSONParser jParser = new JSONParser();
	JSONArray table_ads = null;

	ArrayList<InforBorder> listData;

	PreviewVideoActivity context;
	boolean show;

	// url to get all productes list
	private static String url_all_products;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_glitch_slideshow";

	public static final String TAG_PID = "id";
	public static final String TAG_LINK = "link";
	public static final String TAG_ICON = "icon";
	/**
	 * Server key "lock", unlike "lock1" in the other two loaders.
	 */
	public static final String TAG_LOCK = "lock";
	public static final String TAG_YOUTUBE = "youtube";
	public static final String TAG_TYPE = "style";
	public static final String TAG_NAME = "text_name";
	public static final String TAG_DOWNLOAD = "download_count";
	public static final String TAG_SIZE = "size_mb";
	public static final String TAG_LIKE = "like_photo";
	public static final String TAG_MUSIC = "music";
	public static final String TAG_NEW_HOT = "new_or_hot";

	public LoadInforFaceAni2(PreviewVideoActivity context,
			ArrayList<InforBorder> listData, boolean show) {
		this.context = context;
		this.show = show;
		this.listData = listData;
		url_all_products = AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP();
	};

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String doInBackground(String... args) {
		adsList = new ArrayList<HashMap<String, String>>();

		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("style", AppConst.CURRENT_STYLE
					+ ""));
			JSONObject json = jParser.makeHttpRequest(url_all_products, "POST",
					params);
			if (json == null) {
				return "";
			}
			Log.d("All Products: ", json.toString());
			int success = json.getInt(TAG_SUCCESS);
			if (success == 1) {
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				context.getPackageName();
				Environment.getExternalStorageDirectory().getPath();
				// A row missing any key throws JSONException and ends the loop. Rows parsed before
				// it are kept.
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);
					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(TAG_LINK);
					String lock = c.getString(TAG_LOCK);
					String youtube = c.getString(TAG_YOUTUBE);
					String style = c.getString(TAG_TYPE);
					String text_name = c.getString(TAG_NAME);
					String download = c.getString(TAG_DOWNLOAD);
					String size = c.getString(TAG_SIZE);
					String like = c.getString(TAG_LIKE);
					String music = c.getString(TAG_MUSIC);
					String new_or_hot = c.getString(TAG_NEW_HOT);

					AppUtil.createAllFolderIfNotExit();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TAG_PID, id);
					map.put(TAG_ICON, icon);
					map.put(TAG_LINK, link);
					map.put(TAG_LOCK, lock);
					map.put(TAG_YOUTUBE, youtube);
					map.put(TAG_NAME, text_name);
					map.put(TAG_DOWNLOAD, download);
					map.put(TAG_SIZE, size);
					map.put(TAG_LIKE, like);
					map.put(TAG_MUSIC, music);
					map.put(TAG_TYPE, style);
					map.put(TAG_NEW_HOT, new_or_hot);
					adsList.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String name) {
		try {
			DialogLoading.dimissedDialog();
			// On an empty result it only dismisses the dialog; there is no view to show here.
			if (adsList.size() == 0) {
				return;
			}
			if (show) {
				for (int i = 0; i < adsList.size(); i++) {
					String link = adsList.get(i).get(TAG_LINK);
					String icon = adsList.get(i).get(TAG_ICON);
					String lock = adsList.get(i).get(TAG_LOCK);
					String youtube = adsList.get(i).get(TAG_YOUTUBE);
					String name_con = adsList.get(i).get(TAG_NAME);
					String down = adsList.get(i).get(TAG_DOWNLOAD);
					String size = adsList.get(i).get(TAG_SIZE);
					String like = adsList.get(i).get(TAG_LIKE);
					String music = adsList.get(i).get(TAG_MUSIC);
					String style = adsList.get(i).get(TAG_TYPE);
					String new_hot = adsList.get(i).get(TAG_NEW_HOT);

					boolean success = false;
					// The first "color" placeholder is replaced, and break limits each row to one
					// slot.
					for (int j = 0; j < listData.size(); j++) {
						if (listData.get(j).source_link.equals("color")) {
							success = true;
							InforBorder data = new InforBorder(link, icon,
									lock, youtube, style, name_con, down, size,
									like, music, new_hot);
							listData.set(j, data);
							// The ad goes in at j and pushes the row to j + 1. This happens for j
							// = 2, 10, 15, 20, 25...; j = 5 is excluded by j > 5.
							if (j == 2 || (j % 5 == 0 && j > 5)) {
								listData.add(j, new InforBorder("ad", "ad"));
							}
							break;
						}
					}
					if (!success) {
						InforBorder data = new InforBorder(link, icon, lock,
								youtube, style, name_con, down, size, like,
								music, new_hot);
						listData.add(data);
						// Checked after the append: an ad is appended when the size becomes 2, 14,
						// 21, 28...; 7 is excluded by size > 8.
						if (listData.size() == 2
								|| (listData.size() % 7 == 0 && listData.size() > 8)) {
							listData.add(new InforBorder("ad", "ad"));
						}

					}
				}
			}
		} catch (Exception e) {
		}
	};
}
