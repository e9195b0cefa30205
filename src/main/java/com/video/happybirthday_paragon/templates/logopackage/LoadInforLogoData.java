/*
 * Fetches the logo table with a GET in the background and turns each row's link and lock_ads into
 * an InforLogo. Back on the main thread, an empty result shows layoutLost. Otherwise, when show is
 * true, the rows are appended to the shared list and the activity refreshes.
 */
package com.video.happybirthday_paragon.templates.logopackage;

import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import com.video.happybirthday_paragon.lib.AppUtil;
import com.video.happybirthday_paragon.templates.adapter.JSONParser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforLogoData extends AsyncTask<String, String, String> {

	JSONParser jParser = new JSONParser();
	/**
	 * Static, so each new task overwrites it for every instance.
	 */
	private static String url_all_products;

	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_LOGO = "table_logo_data";
	public static final String TAG_LINK = "link";
	public static final String TAG_LOCK = "lock_ads";

	ArrayList<InforLogo> result = new ArrayList<InforLogo>();
	ListLogoActivity context;
	boolean show;
	ArrayList<InforLogo> listData;
	FrameLayout layoutLost;

	public LoadInforLogoData(ListLogoActivity context, ArrayList<InforLogo> listData, FrameLayout layoutLost,
			boolean show) {
		this.context = context;
		this.layoutLost = layoutLost;
		this.show = show;
		this.listData = listData;
		url_all_products = AppUtil.getURL_SEVER_Excue_Data_Logo_Table();
	}

	protected String doInBackground(String... args) {
		try {
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", new ArrayList<NameValuePair>());
			// Anything other than success 1 leaves result empty, which onPostExecute treats as a
			// failed load.
			if (json == null || json.getInt(TAG_SUCCESS) != 1) {
				return "";
			}
			// A JSON error partway through keeps the rows parsed before it.
			JSONArray table = json.getJSONArray(TAG_TABLE_LOGO);
			for (int i = 0; i < table.length(); i++) {
				JSONObject c = table.getJSONObject(i);
				result.add(new InforLogo(c.getString(TAG_LINK), c.getString(TAG_LOCK)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// onPostExecute ignores the return value and reads result instead.
		return null;
	}

	protected void onPostExecute(String file_url) {
		// An empty result shows layoutLost whatever show is.
		if (result.size() == 0) {
			layoutLost.setVisibility(View.VISIBLE);
			return;
		}
		// With show false, the fetched rows are dropped and layoutLost is left as it was.
		if (!show)
			return;
		layoutLost.setVisibility(View.INVISIBLE);
		listData.addAll(result);
		context.refreshList();
	}
}
