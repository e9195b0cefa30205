/*
 * Fetches a list of ads by GET in the background and publishes them through static AppConst fields
 * rather than through a return value. Each JSON row yields up to three DATA_AD_SERVER entries
 * appended to AppConst.LIST_AD_DATA, and the first ad of each row is also copied into single-ad
 * AppConst fields. A response whose success is not 1 shows a Load Error toast through
 * runOnUiThread; a null response or any exception just ends the task.
 */
package com.video.happybirthday_paragon.mbit;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.video.happybirthday_paragon.adapter.LazyAdapter;
import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.lib.DATA_AD_SERVER;
import com.video.happybirthday_paragon.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadListAd extends AsyncTask<String, String, String> {

	JSONParser jParser = new JSONParser();
	private static String url_all_products;

	public static final String TAG_SUCCESS = "success";;
	public static final String TAG_TABLE_ADS = "table_ad_list";

	public static final String TAG_PID = "id";
	public static final String TAG_NAME = "name";
	public static final String TAG_ICON = "icon";
	public static final String tag_link = "link";

	public static final String TAG_NAME2 = "name2";
	public static final String tag_icon2 = "icon2";
	public static final String tag_link2 = "link2";

	public static final String TAG_NAME3 = "name3";
	public static final String tag_icon3 = "icon3";
	public static final String tag_link3 = "link3";

	JSONArray table_ads = null;
	/**
	 * Static and reset to a new empty list at the start of each background run.
	 */
	public static ArrayList<HashMap<String, String>> adsList;
	LazyAdapter adapter;
	GridView lv;
	boolean show;
	FrameLayout layoutLoad;

	Activity context;

	public LoadListAd(Activity context) {
		this.context = context;
		// Static URL built from the server base in AppConst, shared by all instances.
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
		adsList = new ArrayList<HashMap<String, String>>();

		// getting JSON string from URL
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);
			if (json == null) {
				return "";
			}
			// Check your log cat for JSON reponse
			Log.d("All Products: ", json.toString());

			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {
				// products found
				// Getting Array of Products
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				context.getPackageName();
				// Entries are appended to the shared LIST_AD_DATA without clearing it, so a second
				// run adds the same ads again.
				for (int i = 0; i < table_ads.length(); i++) {
					// getString throws JSONException when a key is missing, which ends the loop;
					// ads already added to LIST_AD_DATA stay there.
					JSONObject c = table_ads.getJSONObject(i);
					// Storing each json item in variable
					c.getString(TAG_PID);
					String name = c.getString(TAG_NAME);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(tag_link);
					String type = c.getString("type");
					// These static fields are overwritten on each row, so after the loop they hold
					// the first ad of the last row.
					AppConst.image_name_file = icon;
					AppConst.video_name_file = name;
					AppConst.LIST_AD_PACKAGE = link;
					AppConst.type_ads = type;
					// skip ads that point to this app itself
					if (!link.equals(context.getPackageName()))
						AppConst.LIST_AD_DATA.add(new DATA_AD_SERVER(link,
								icon, name, type));
					// ad 2
					icon = c.getString(tag_icon2);
					// Each row carries up to three ads sharing the row's type; the second needs a
					// non-null icon and link, the third also needs a non-empty link3 and name3,
					// and all three skip links equal to this app's package.
					String link2 = c.getString(tag_link2);
					String name2 = c.getString(TAG_NAME2);
					if (!link2.equals(context.getPackageName())
							&& icon != null && link2 != null)
						AppConst.LIST_AD_DATA.add(new DATA_AD_SERVER(link2,
								icon, name2, type));

					// ad 3
					icon = c.getString(tag_icon3);
					String link3 = c.getString(tag_link3);
					String name3 = c.getString(TAG_NAME3);
					if (!link3.equals(context.getPackageName()) && icon != null
							&& link3 != null && !link3.equals("")
							&& !name3.equals(""))
						AppConst.LIST_AD_DATA.add(new DATA_AD_SERVER(link3,
								icon, name3, type));
				}

			} else {
				// a toast needs the UI thread
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Load Error",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {}

		// The result is ignored because onPostExecute is empty, so callers read the ads from
		// AppConst.
		return null;
	}

	protected void onPostExecute(final String file_url) {

	}
}
