/*
 * Background task that posts the template name as the form field "link" to a download-count script
 * on the app's server.
 */
package com.video.happybirthday_paragon.templates;

import android.os.AsyncTask;

import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateDownloadCount extends AsyncTask<String, String, String> {

    JSONParser jsonParser = new JSONParser();
    String name;

    public UpdateDownloadCount(String name) {
        this.name = name;
    }

    /**
     * Counts one download of the template on the server
     */
    protected String doInBackground(String... args) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("link", name));
        jsonParser.makeHttpRequest(AppConst.URL_SEVER + "/public_html/android_ads/update_download_count_glitch.php",
                "POST", params);
        // The server's JSON reply, or null on failure, is dropped; nothing reports back to the
        // caller.
        return null;
    }
}
