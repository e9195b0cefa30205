package com.video.happybirthday_paragon.PHOTO;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.video.happybirthday_paragon.PHOTO.lib.AppConst;
import com.video.happybirthday_paragon.PHOTO.lib.AppUtil;
import com.video.happybirthday_paragon.PHOTO.staticclass.DialogLoading;
import com.video.happybirthday_paragon.PHOTO.templates.ListDesignSlideshowActivity;
import com.video.happybirthday_paragon.PHOTO.templates.adapter.InforBorder;
import com.video.happybirthday_paragon.PHOTO.templates.adapter.JSONParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the current style to the filter-type endpoint and merges each returned entry into
 * listData, filling "color" placeholders before appending.
 */
public class LoadInforFilterType extends AsyncTask<String, String, String> {
    /**
     * This field is static, so each new instance overwrites the URL for every instance.
     */
    private static String url_all_products;

    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE_ADS = "table_spiral";
    public static final String TAG_PID = "id";

    public static final String TAG_ICON = "icon";
    public static final String TAG_TYPE = "style";
    public static final String TAG_NAME = "text_name";
    public static final String TAG_DOWNLOAD = "download_count";
    public static final String TAG_LINK = "link";
    public static final String TAG_LOCK = "lock1";


    public ArrayList<HashMap<String, String>> adsList;
    JSONParser jParser = new JSONParser();
    JSONArray table_ads = null;
    ListDesignSlideshowActivity context;
    FrameLayout layoutLost;
    boolean show;
		ArrayList<InforBorder> listData;

    public LoadInforFilterType(ListDesignSlideshowActivity context,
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

    protected String doInBackground(String... argd) {
        // Reset on each run so onPostExecute sees only this response. It stays empty when the
        // response is null or success is not 1, which shows layoutLost.
        adsList = new ArrayList<HashMap<String, String>>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("type_art", AppConst.CURRENT_STYLE+""));

            JSONObject json = jParser.makeHttpRequest(url_all_products,
                    "POST", params);
            if (json == null) {
                // onPostExecute ignores the returned value.
                return "";
            }

            Log.d("All Products: ", json.toString());
            int success = json.getInt(TAG_SUCCESS);
            if (success == 1) {
                table_ads = json.getJSONArray(TAG_TABLE_ADS);
                String packageName = context.getPackageName();
                File extStore = Environment.getExternalStorageDirectory();

                String internalPathFold = extStore.getPath();

                for (int i = 0; i < table_ads.length(); i++) {
                    // A missing key throws JSONException. Entries already parsed are kept and the
                    // remaining ones are dropped.
                    JSONObject c = table_ads.getJSONObject(i);
                    String id = c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    String link = c.getString(TAG_LINK);
                    String lock = c.getString(TAG_LOCK);
                    String style_type = c.getString(TAG_TYPE);
                    String text_name = c.getString(TAG_NAME);
                    String download = c.getString(TAG_DOWNLOAD);
                    AppUtil.createAllFolderIfNotExit();
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(TAG_PID, id);
                    map.put(TAG_ICON, icon);
                    map.put(TAG_LINK, link);
                    map.put(TAG_LOCK, lock);
                    map.put(TAG_NAME, text_name);
                    map.put(TAG_DOWNLOAD, download);
                    map.put(TAG_TYPE, style_type);
                    adsList.add(map);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(String file_url) {
        // Any exception here, including one from refreshList, is caught and ignored.
        try {
            DialogLoading.dimissedDialog();
            if (adsList.size() == 0) {
                layoutLost.setVisibility(View.VISIBLE);

            } else {

                // When show is false, a non-empty result leaves both layoutLost and listData
                // unchanged.
                if (show) {

                    layoutLost.setVisibility(View.INVISIBLE);
                    for (int i = 0; i < adsList.size(); i++) {
											 String link = adsList.get(i).get(LoadInforFilterType.TAG_LINK);
                        String icon = adsList.get(i).get(LoadInforFilterType.TAG_ICON);
											 String lock = adsList.get(i).get(LoadInforFilterType.TAG_LOCK);
                        String title = adsList.get(i).get(LoadInforFilterType.TAG_NAME);
											 String download = adsList.get(i).get(LoadInforFilterType.TAG_DOWNLOAD);
                        String type = adsList.get(i).get(LoadInforFilterType.TAG_TYPE);
                        boolean isExisted = false;
											 InforBorder info;
											 for (int j = 0; j < listData.size(); j++) {
											 		// The first entry whose source_link is "color" is a
											 		// placeholder and is overwritten in place.
											 		if (listData.get(j).source_link.equals("color")){
														info = new InforBorder(link,icon,lock,"" , type, title, download, "", "", "");
														listData.set(j, info);

														// For j = 5, 10, 15 and so on, an ad goes at j and
														// pushes the new entry to j + 1. For example, j = 10
														// puts the ad at 10 and the entry at 11.
														if (j == 5 || (j % 5 == 0 && j > 5)){
															listData.add(j, new InforBorder("ad","ad"));
														}

														isExisted = true;
												 		context.refreshList();
														break;
											 		}
											 }

											 // No placeholder is left, so the entry is appended.
											 if (!isExisted) {
													info = new InforBorder(link,icon,lock,"" , type, title, download, "", "", "");
												 	listData.add(info);

												 	// An ad is appended when the size after appending is
												 	// 6, 10, 15, 20 and so on. Size 6 puts the ad at
												 	// index 6, and size 5 adds none.
												 	if (listData.size() == 6 || (listData.size() % 5 == 0 && listData.size() > 6)){
															listData.add(new InforBorder("ad","ad"));
												 	}
											 }


											 // The list refreshes after every entry and once more
											 // after the loop.
											 context.refreshList();
                    }

                    context.refreshList();
                }
            }
        } catch (Exception e) {

        }
    }

}
