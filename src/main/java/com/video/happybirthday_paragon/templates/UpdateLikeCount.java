/*
 * Posts a "link" value to a like-count endpoint on the server off the main thread. An action of 1
 * selects the add script, and any other value selects the subtract script. The response is parsed
 * only for its success field and then discarded, and any failure is printed.
 */
package com.video.happybirthday_paragon.templates;

import android.os.AsyncTask;

import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateLikeCount extends AsyncTask<String, String, String> {

    private static final String TAG_SUCCESS = "success";
    JSONParser jsonParser = new JSONParser();
    String name;
    int action;
    // like counter url, chosen by the action passed to the constructor
    private static String url_update_product;

    public UpdateLikeCount(String name, int ation) {
        this.name = name;

        if (ation == 1){
            url_update_product = AppConst.URL_SEVER+"/public_html/android_ads/update_like_add_glitch.php";
        }else {
            url_update_product = AppConst.URL_SEVER+"/public_html/android_ads/update_like_sub_glitch.php";
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    /**
     * Updating like count
     */
    protected String doInBackground(String... args) {

        // Check for success tag
        try {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The request body carries this one parameter, the name given to the constructor.
            params.add(new BasicNameValuePair("link", name));
            // sending data through http request
            JSONObject json = jsonParser.makeHttpRequest(url_update_product,
                    "POST", params);

            // check json success tag
            json.getInt(TAG_SUCCESS);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The task always yields null, and onPostExecute does nothing with it.
        return null;
    }

    protected void onPostExecute(String file_url) {


    }
}
