/*
 * Fetches the item list for the current style by POSTing a "style" parameter to the URL from
 * AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP. doInBackground parses the "table_spiral" array into maps
 * keyed by the TAG constants. onPostExecute then dismisses the shared loading dialog and merges
 * the items into the activity's listData. Each item first replaces the first entry whose
 * source_link is "color"; otherwise it is appended. "ad" entries are inserted at fixed positions,
 * and the activity's refreshList redraws the list. url_all_products is static, so each constructor
 * overwrites the value seen by every instance.
 */
package com.video.happybirthday_paragon.PHOTO.templates;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.video.happybirthday_paragon.PHOTO.lib.AppConst;
import com.video.happybirthday_paragon.PHOTO.lib.AppUtil;
import com.video.happybirthday_paragon.PHOTO.staticclass.DialogLoading;
import com.video.happybirthday_paragon.PHOTO.templates.adapter.InforBorder;
import com.video.happybirthday_paragon.PHOTO.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforFaceAni extends AsyncTask<String, String, String> {

	public static final String TAG_TYPE = "style";
	// url to get all products list
	private static String url_all_products;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_spiral";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_NAME = "text_name";
	public static final String TAG_LINK = "link";
	public static final String TAG_LOCK = "lock1";
	public static final String TAG_DOWNLOAD = "download_count";

	// An object of jsonParser Class
	JSONParser jParser = new JSONParser();
	/**
	 * Created fresh at the start of doInBackground and read in onPostExecute on the UI thread.
	 */
	public ArrayList<HashMap<String, String>> adsList;

	// Table array
	JSONArray table_ads = null;
	ArrayList<InforBorder> listData;
	ListDesignSlideshowActivity context;
	FrameLayout layoutLost;
	boolean show;

	public LoadInforFaceAni(ListDesignSlideshowActivity context,
			ArrayList<InforBorder> listData, FrameLayout layoutLost,
			boolean show) {
		this.context = context;
		this.layoutLost = layoutLost;
		this.show = show;
		this.listData = listData;
		url_all_products = AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP();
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
			params.add(new BasicNameValuePair(TAG_TYPE, ""
					+ AppConst.CURRENT_STYLE));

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

					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(TAG_LINK);
					String lock = c.getString(TAG_LOCK);
					// TAG_TYPE ("style") is both the request parameter name and a field read from
					// each row.
					String type = c.getString(TAG_TYPE);
					String text_name = c.getString(TAG_NAME);
					String download = c.getString(TAG_DOWNLOAD);

					AppUtil.createAllFolderIfNotExit();

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_PID, id);
					map.put(TAG_ICON, icon);
					map.put(TAG_LINK, link);
					map.put(TAG_LOCK, lock);
					map.put(TAG_NAME, text_name);
					map.put(TAG_DOWNLOAD, download);
					map.put(TAG_TYPE, type);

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
			DialogLoading.dimissedDialog();

			// An empty result shows the lost layout and merges nothing, whatever the show flag
			// says.
			if (adsList.size() == 0) {
				layoutLost.setVisibility(View.VISIBLE);
				return;
			}

			if (show) {
				layoutLost.setVisibility(View.INVISIBLE);
				for (int i = 0; i < adsList.size(); i++) {
					String link = adsList.get(i).get(TAG_LINK);
					String icon = adsList.get(i).get(TAG_ICON);
					String lock = adsList.get(i).get(TAG_LOCK);
					String text_name = adsList.get(i).get(TAG_NAME);
					String download = adsList.get(i).get(TAG_DOWNLOAD);
					String type = adsList.get(i).get(TAG_TYPE);
					boolean check = false;
					// fill the first placeholder slot, if any
					for (int j = 0; j < listData.size(); j++) {
						// Entries whose source_link is "color" mark free slots that the fetched
						// items fill, one item per slot.
						if (listData.get(j).source_link
								.equals("color")) {
							InforBorder infor = new InforBorder(link, icon,
									lock, "", type, text_name, download, "", "",
									"");
							listData.set(j, infor);
							// Because && binds tighter than ||, this is true for j of 7, 14, 21
							// and so on. add(j, ...) puts the ad at j and shifts the item just
							// placed to j + 1.
							if (j == 7 || j % 7 == 0 && j > 7) {
								listData.add(j, new InforBorder("ad",
										"ad"));
							}
							check = true;
							context.refreshList();
							break;
						}
					}
					if (check == false) {
						InforBorder infor = new InforBorder(link, icon, lock,
								"", type, text_name, download, "", "", "");
						listData.add(infor);
						// Checked after the append. Sizes of 6, 7, 14, 21 and so on append an ad;
						// for example, a list growing to 6 gets an ad at index 6.
						if (listData.size() == 6 || listData.size() % 7 == 0
								&& listData.size() > 6) {
							listData.add(new InforBorder("ad", "ad"));
						}
					}
					context.refreshList();
				}
				context.refreshList();
			}
		} catch (Exception e) {

		}

	}

}
