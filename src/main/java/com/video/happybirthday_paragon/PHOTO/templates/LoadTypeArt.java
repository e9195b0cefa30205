/*
 * POSTs the current style to the URL from AppUtil.get_type_art() and collects each row's
 * "type_art" value from the "table_spiral" array into single-entry maps in adsList. onPostExecute
 * dismisses the loading dialog and sets the visibility of layoutLost: visible when nothing was
 * parsed, invisible when rows exist and show is true. The AppConst, AppUtil, DialogLoading,
 * activity and adapter types come from packages outside PHOTO. listData is stored but not changed
 * here.
 */
package com.video.happybirthday_paragon.PHOTO.templates;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.staticclass.DialogLoading;
import com.video.happybirthday_paragon.templates.ListDesignSlideshowActivity;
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

public class LoadTypeArt extends AsyncTask<String, String, String> {

	// url to get all products list
	private static String url_all_products;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_spiral";
	/**
	 * This key names the field read from each row and also the key of each map placed in adsList.
	 */
	public static final String TAG_DOWNLOAD = "type_art";

	// An object of jsonParser Class
	JSONParser jParser = new JSONParser();
	public ArrayList<HashMap<String, String>> adsList;

	// Table array
	JSONArray table_ads = null;
	ArrayList<InforBorder> listData;
	ListDesignSlideshowActivity context;
	FrameLayout layoutLost;
	boolean show;

	public LoadTypeArt(ListDesignSlideshowActivity context,
			ArrayList<InforBorder> listData, FrameLayout layoutLost,
			boolean show) {
		this.context = context;
		this.layoutLost = layoutLost;
		this.show = show;
		this.listData = listData;
		// Static, so a newly built instance changes the URL used by any instance that has not yet
		// run.
		url_all_products = AppUtil.get_type_art();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	/**
	 * getting All products from url
	 * */
	protected String doInBackground(String... args) {

		adsList = new ArrayList<HashMap<String, String>>();

		try {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("style", AppConst.CURRENT_STYLE
					+ ""));
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "POST",
					params);
			// A null response leaves adsList empty, so onPostExecute shows layoutLost.
			if (json == null)
				return "";

			Log.d("All Products: ", json.toString());

			// Checking for SUCCESS TAG

			if (json.getInt(TAG_SUCCESS) == 1) {

				table_ads = json.getJSONArray(TAG_TABLE_ADS);

				// looping through All Products
				context.getPackageName();
				Environment.getExternalStorageDirectory().getPath();
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					String type_art = c.getString(TAG_DOWNLOAD);

					AppUtil.createAllFolderIfNotExit();

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_DOWNLOAD, type_art);

					adsList.add(map);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * After completing background task
	 * **/

	@Override
	protected void onPostExecute(String file_url) {
		try {
			// Dismisses the static progressStatus held by the non-PHOTO DialogLoading, whichever
			// screen opened it.
			DialogLoading.dimissedDialog();

			if (adsList.size() == 0) {
				layoutLost.setVisibility(View.VISIBLE);
				return;
			}

			// When show is false and rows exist, layoutLost keeps its current visibility.
			if (show) {
				layoutLost.setVisibility(View.INVISIBLE);

			}

		} catch (Exception e) {

		}
	}

}
