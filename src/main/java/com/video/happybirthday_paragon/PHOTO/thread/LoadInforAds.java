/*
 * Fetches the ad list as JSON from a fixed server path, keeps each entry whose link differs from
 * this app's package name, and stores them as maps in the static adsList. The short constructor
 * only fills that list; the long one also takes a grid, a loading layout, a show flag and an
 * adapter, so that onPostExecute can build icon URLs and names, attach a new adapter to the grid
 * and hide the loading layout. Because adsList is static, all instances share it and each run
 * replaces it, so readers should wait for the task to finish.
 */
package com.video.happybirthday_paragon.PHOTO.thread;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.video.happybirthday_paragon.PHOTO.AllProductsActivity;
import com.video.happybirthday_paragon.PHOTO.adapter.LazyAdapter;
import com.video.happybirthday_paragon.PHOTO.lib.AppConst;
import com.video.happybirthday_paragon.PHOTO.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforAds extends AsyncTask<String, String, String> {

    JSONParser jParser = new JSONParser();

    GridView lv;
    FrameLayout layoutLoad;
    boolean show;
    LazyAdapter adapter;

    public static final String tag_link = "link";
    /**
     * Static and reassigned to the same value by both constructors, so it is set before any
     * doInBackground runs.
     */
    private static String url_all_products ;
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE_ADS = "table_ads";
    public static final String TAG_PID = "pid";
    public static final String TAG_NAME = "name";
    public static final String TAG_IMAGE = "image";
    Activity context;
    JSONArray table_ads = null;
    /**
     * Each map holds the pid, name, image and link keys, named by the TAG constants.
     */
    public static ArrayList<HashMap<String, String>> adsList;

    public LoadInforAds(Activity cont){
        context=cont;
        url_all_products=AppConst.URL_SEVER + "/public_html/android_ads/get_all_ads.php";
    }
    public LoadInforAds(Activity cont,GridView Lv,FrameLayout layoutLoad,boolean show,LazyAdapter adapter){
        context=cont;
        this.lv=Lv;
        this.layoutLoad=layoutLoad;
        this.show=show;
        this.adapter=adapter;
        url_all_products=AppConst.URL_SEVER + "/public_html/android_ads/get_all_ads.php";

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * getting all ads from url, skipping the ad for this app
     */
    @Override
    protected String doInBackground(String... args) {
        // A fresh list is made before the request, so a failed or empty response leaves adsList
        // empty instead of holding the previous run's ads.
        adsList = new ArrayList<HashMap<String, String>>();
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);
            // A null response ends the task early with adsList still empty.
            if(json==null){
                return "";
            }
            // Check your log cat for JSON reponse
            Log.d("All Products: ", json.toString());
            // A missing key throws JSONException, which is caught; the ads added before the bad
            // entry stay in the list.
            int success = json.getInt(TAG_SUCCESS);

            // json success tag
            if (success == 1) {
                table_ads = json.getJSONArray(TAG_TABLE_ADS);
                // looping through all ads
                String pn=context.getPackageName();
                for (int i = 0; i < table_ads.length(); i++) {
                    JSONObject c = table_ads.getJSONObject(i);
                    // Storing each json item in variable
                    String id = c.getString(TAG_PID);
                    String name = c.getString(TAG_NAME);
                    String image = c.getString(TAG_IMAGE);
                    String link = c.getString(tag_link);
                    // The ad whose link is this app's own package name is skipped, so an app never
                    // lists itself.
                    if(link.equals(pn)){
                         continue;
                     }
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
                    // adding each child node to HashMap key => value
                    map.put(TAG_PID, id);
                    map.put(TAG_NAME, name);
                    map.put(TAG_IMAGE, image);
                    map.put(tag_link, link);

                    // adding HashList to ArrayList
                    adsList.add(map);
                }
            }
            else {
                // Show Toast
                Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){

        }
        return null;
    }

    @Override
    protected void onPostExecute(String file_url) {
        try{
            // With show false, as from the short constructor, the task only fills adsList and
            // touches no views.
            if(show){
                // On an empty list it returns before changing visibility, so the loading layout
                // stays shown.
                if(adsList.size()==0) return;
                lv.setVisibility(View.VISIBLE);
                layoutLoad.setVisibility(View.INVISIBLE);
                // The two arrays are parallel: index i holds the icon URL and the name of the same
                // ad.
                String[] link=new String[adsList.size()];
                String[] name=new String[adsList.size()];
                for(int i=0;i<adsList.size();i++){
                    link[i]=AppConst.URL_SEVER+"/public_html/android_ads/image/icon/"+adsList.get(i).get(TAG_IMAGE);
                    name[i]=adsList.get(i).get(TAG_NAME);
                }
                // Cells are 32% of the screen width wide and 1.31 times that high, e.g. a
                // 1080-pixel screen gives 345 by 452.
                adapter = new LazyAdapter(context,link,name,(int)(AllProductsActivity.witdhScreen*0.32),(int)(AllProductsActivity.witdhScreen*0.32*1.31));
                lv.setAdapter(adapter);
            }
        }catch (Exception e){

        }

    }

}
