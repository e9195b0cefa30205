package com.video.happybirthday_paragon.thread;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.video.happybirthday_paragon.AllProductsActivity;
import com.video.happybirthday_paragon.adapter.LazyAdapter;
import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the ad list from the server as JSON and appends each entry, skipping the one whose link
 * equals this app's package name, to the static AllProductsActivity.adsList until it holds 10
 * entries. When built with show set, onPostExecute then turns that list into icon URLs and names
 * for a LazyAdapter on the given grid. The one-argument constructor leaves show false, so that
 * form only fills the shared list. Both constructors overwrite the static request URL.
 */
public class LoadInforAds extends AsyncTask<String, String, String> {
	private static String url_all_products;

	JSONParser jParser = new JSONParser();
	JSONArray table_ads = null;
	Activity context;
	boolean show;
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_NAME = "name";
	public static final String TAG_PID = "pid";
	public static final String TAG_IMAGE = "image";
	public static final String tag_link = "link";
	public static final String TAG_TABLE_ADS = "table_ads";
	GridView lv;
	LazyAdapter adapter;

	public LoadInforAds(Activity context, GridView lv, boolean show,
			LazyAdapter adapter) {
		super();
		this.context = context;
		this.lv = lv;
		this.show = show;
		this.adapter = adapter;
		url_all_products = AppConst.URL_SEVER + "/public_html/"
				+ "android_ads/get_all_ads.php";
	}

	public LoadInforAds(Activity context) {
		super();
		this.context = context;
		url_all_products = AppConst.URL_SEVER + "/public_html/"
				+ "android_ads/get_all_ads.php";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String doInBackground(String... args) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);
			// No response leaves the shared list as it was; onPostExecute ignores the returned
			// value.
			if (json == null) {
				return "";
			}
			Log.d("All Products: ", json.toString());

			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {
				// products found
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				String packageString = context.getPackageName();
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);
					String pid = c.getString(TAG_PID);
					String name = c.getString(TAG_NAME);
					String image = c.getString(TAG_IMAGE);
					String link = c.getString(tag_link);
					// Entries pointing to this app's own package are skipped so it never
					// advertises itself.
					if (link.equals(packageString)) {
						continue;
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TAG_PID, pid);
					map.put(TAG_NAME, name);
					map.put(TAG_IMAGE, image);
					map.put(tag_link, link);
					// The cap counts entries already in the static list, so later runs add only
					// until the total reaches 10.
					if (AllProductsActivity.adsList.size() < 10) {
						AllProductsActivity.adsList.add(map);
					}

				}
			} else {
				// a toast needs the UI thread
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		} catch (Exception e) {

		}
		return null;
	}

	protected void onPostExecute(String args) {
		try {
			if (show) {
				// With an empty list the grid keeps its current visibility and gets no adapter.
				if (AllProductsActivity.adsList.size() == 0) {
					return;
				}
				lv.setVisibility(View.VISIBLE);
				String[] url = new String[AllProductsActivity.adsList.size()];
				String[] name = new String[AllProductsActivity.adsList.size()];
				for (int i = 0; i < AllProductsActivity.adsList.size(); i++) {
					url[i] = AppConst.URL_SEVER + "/public_html/"
							+ "android_ads/image/icon/"
							+ AllProductsActivity.adsList.get(i).get(TAG_IMAGE);
					name[i] = AllProductsActivity.adsList.get(i).get(TAG_NAME);
				}
				// Each cell is 32% of the screen width and 1.31 times as tall; a 1080 px wide
				// screen gives 345 by 452 after truncation.
				adapter = new LazyAdapter(context, url, name,
						(int) (AllProductsActivity.witdhScreen * 0.32),
						(int) (AllProductsActivity.witdhScreen * 0.32 * 1.31));
				lv.setAdapter(adapter);
			}
		} catch (Exception e) {

		}
	}
}
