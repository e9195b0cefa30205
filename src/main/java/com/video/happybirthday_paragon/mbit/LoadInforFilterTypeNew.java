/*
 * Loads art items for the current style from the server in the background and merges them into the
 * activity's slideshow list on the UI thread. doInBackground posts the style, reads each row of
 * the returned array into a string map, and stores the maps in adsList; onPostExecute reads that
 * list after dismissing the loading dialog. An empty result shows layoutLost. Otherwise, unless
 * show is false or stopLOADATA was called first, each item fills the first InforBorder whose
 * source_link is "color" or is appended, and refreshList is called on the activity after each
 * item.
 */
package com.video.happybirthday_paragon.mbit;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivityNew;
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

public class LoadInforFilterTypeNew extends AsyncTask<String, String, String> {

	JSONParser jParser = new JSONParser();
	/**
	 * Static, so every new instance overwrites the URL used by all instances; the constructor sets
	 * it from AppUtil before any request.
	 */
	private static String url_all_products;

	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_intro_story";

	public static final String TAG_PID = "id";

	public static final String TAG_ICON = "icon";
	public static final String TAG_LINK = "link";
	public static final String TAG_LOCK = "lock1";
	public static final String TAG_NAME = "text_name";
	public static final String TAG_DOWNLOAD = "download_count";
	public static final String TAG_TYPE = "style";

	JSONArray table_ads = null;
	public ArrayList<HashMap<String, String>> adsList;
	/**
	 * Set by stopLOADATA and checked only in onPostExecute, so it suppresses the list update but
	 * not the network request.
	 */
	boolean stopLoad;
	ListDesignSlideshowActivityNew context;
	boolean show;
	ArrayList<InforBorder> listData;
	FrameLayout layoutLost;

	public LoadInforFilterTypeNew(ListDesignSlideshowActivityNew context,
			ArrayList<InforBorder> listData, FrameLayout layoutLost,
			boolean show) {
		this.context = context;
		this.layoutLost = layoutLost;
		this.show = show;
		this.listData = listData;
		url_all_products = AppUtil.get_filter_art_type();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * getting All products from url
	 * */
	protected String doInBackground(String... args) {
		// Recreated at the start of each run, so onPostExecute always sees a list: empty when the
		// response is null, success is not 1, or parsing fails on the first row; partial when a
		// later row fails.
		adsList = new ArrayList<HashMap<String, String>>();
		// getting JSON string from URL
		try {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The server filters by the current style from AppConst, sent as the form field
			// type_art.
			params.add(new BasicNameValuePair("type_art", "" + AppConst.CURRENT_STYLE));
			JSONObject json = jParser.makeHttpRequest(url_all_products, "POST",
					params);
			if (json == null) {
				return "";
			}
			// Check your log cat for JSON reponse
			Log.d("All Products: ", json.toString());

			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {
				// products found products array
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				context.getPackageName();
				Environment.getExternalStorageDirectory()
						.getPath();
				// looping through All Products
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);
					// Storing each json item in variable
					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(TAG_LINK);
					String lock = c.getString(TAG_LOCK);
					String style = c.getString(TAG_TYPE);
					String name_text = c.getString(TAG_NAME);
					String download_count = c.getString(TAG_DOWNLOAD);
	                AppUtil.createAllFolderIfNotExit();

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_PID, id);
					map.put(TAG_ICON, icon);
					map.put(TAG_LINK, link);
					map.put(TAG_LOCK, lock);
					map.put(TAG_NAME, name_text);
					map.put(TAG_DOWNLOAD, download_count);
					map.put(TAG_TYPE, style);

					// adding HashList to ArrayList
					adsList.add(map);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	public void stopLOADATA() {
		stopLoad = true;
	}

	protected void onPostExecute(final String file_url) {
		try {
			// dismiss the dialog after getting all products
			DialogLoading.dimissedDialog();
			// The empty check comes before the show and stop checks, so the lost layout is shown
			// even for a hidden or stopped load.
			if (adsList.size() == 0) {
				layoutLost.setVisibility(View.VISIBLE);
				return;
			}
			if ((!show) || stopLoad)
				return;
			layoutLost.setVisibility(View.INVISIBLE);
			// Example: with listData holding two "color" placeholders and three results, results
			// one and two replace the placeholders in order and the third is appended at the end.
			for (int i = 0; i < adsList.size(); i++) {
				String link = adsList.get(i).get(TAG_LINK);
				String icon = adsList.get(i).get(TAG_ICON);
				String lock = adsList.get(i).get(TAG_LOCK);
				String text_name = adsList.get(i).get(TAG_NAME);
				String element_down = adsList.get(i).get(TAG_DOWNLOAD);
				String style = adsList.get(i).get(TAG_TYPE);
				// Set to 1 when a placeholder was replaced, so the same item is not also appended.
				int boo = 0;
				// replace the first "color" placeholder, otherwise append
				for (int j = 0; j < listData.size(); j++) {
					if (listData.get(j).source_link.equals("color")) {
						InforBorder item = new InforBorder(link, icon, lock,
								"", style, text_name, element_down, "", "", "",
								"");
						listData.set(j, item);
						context.refreshList();
						boo = 1;
						break;
					}
				}
				if (boo == 0) {
					InforBorder item = new InforBorder(link, icon, lock, "",
							style, text_name, element_down, "", "", "", "");
					listData.add(item);
				}
				context.refreshList();
			}
			context.refreshList();
		} catch (Exception e) {
		}
	}
}
