/*
 * GETs the ad list from AppConst.URL_SEVER plus a fixed path, and copies each row of
 * "table_ad_list" into static AppConst fields (icon, name, type) and another package's AppConst
 * (link). Every row writes the same fields, so after the loop they hold the last row's values.
 * Other code reads the results from those statics; onPostExecute does nothing. A response without
 * success 1 shows a "Load Error" toast on the UI thread.
 */
package com.video.happybirthday_paragon.PHOTO.templates;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.video.happybirthday_paragon.PHOTO.adapter.LazyAdapter;
import com.video.happybirthday_paragon.PHOTO.lib.AppConst;
import com.video.happybirthday_paragon.PHOTO.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadListAd extends AsyncTask<String, String, String> {

	// url to get all products list
	private static String url_all_products;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_ad_list";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_NAME = "name";
	public static final String tag_link = "link";

	// An object of jsonParser Class
	JSONParser jParser = new JSONParser();
	/**
	 * Static and reset to a new empty list each time doInBackground runs; this class adds nothing
	 * to it.
	 */
	public static ArrayList<HashMap<String, String>> adsList;

	// Table array
	JSONArray table_ads = null;
	LazyAdapter adapter;
	Activity context;
	GridView lv;
	FrameLayout layoutLoad;
	boolean show;

	public LoadListAd(Activity context) {
		this.context = context;
		url_all_products = AppConst.URL_SEVER
				+ "/public_html/android_ads/get_list_ad.php";

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	/**
	 * getting All products from url
	 * */
	protected String doInBackground(String... args) {
		// Building Parameters
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		adsList = new ArrayList<HashMap<String, String>>();

		try {
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);
			// A null response ends the task without a toast and without changing the AppConst
			// fields.
			if (json == null)
				return "";

			Log.d("All Products: ", json.toString());

			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {

				table_ads = json.getJSONArray(TAG_TABLE_ADS);

				// looping through All Products
				context.getPackageName();
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					// The value is discarded, but a row without "id" still throws and stops the
					// loop.
					c.getString(TAG_PID);
					String name = c.getString(TAG_NAME);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(tag_link);
					String type = c.getString("type");

					AppConst.image_name_file = icon;
					AppConst.video_name_file = name;
					// The link goes to the AppConst in the lib package outside PHOTO, not to the
					// PHOTO AppConst imported above.
					com.video.happybirthday_paragon.lib.AppConst.LIST_AD_PACKAGE = link;
					AppConst.type_ads = type;
				}
			} else {
				// toasts must be shown on the UI thread
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}

		return null;

	}

	@Override
	protected void onPostExecute(String file_url) {
	}

}
