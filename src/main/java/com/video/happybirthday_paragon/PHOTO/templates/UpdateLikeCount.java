/*
 * Sends a background POST to one of two server scripts, with the constructor's string as the
 * "link" parameter. The constructor picks the script by type and stores the URL in a static field.
 * Because that field is shared by every instance, doInBackground uses whichever URL was set by the
 * most recently built instance.
 */
package com.video.happybirthday_paragon.PHOTO.templates;

import android.os.AsyncTask;

import com.video.happybirthday_paragon.PHOTO.lib.AppConst;
import com.video.happybirthday_paragon.PHOTO.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateLikeCount extends AsyncTask<String, String, String> {

    JSONParser jsonParser = new JSONParser();
    String name;
    int type;

    private static String url_update_product;
    private static final String TAG_SUCCESS = "success";

    public UpdateLikeCount(String s, int type) {
        this.name = s;
        // A type of 1 selects the add script; any other value, including 0 or negative, selects
        // the sub script.
        if(type == 1){
            url_update_product = AppConst.URL_SEVER + "/public_html/android_ads/update_like_add_glitch.php";
        }else {
            url_update_product = AppConst.URL_SEVER + "/public_html/android_ads/update_like_sub_glitch.php";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("link", name));
            // An exception from the request or from reading the success key is printed and not
            // rethrown, and the task returns null either way.
            JSONObject json = jsonParser.makeHttpRequest(url_update_product, "POST", params);
            json.getInt(TAG_SUCCESS);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void onPostExecute(String file_url) {
    }

}
