/*
 * Sends a logo's link as the POST field "link" to a download-count script on the logo server, off
 * the main thread. The reply is discarded and the execute arguments are never read.
 */
package com.video.happybirthday_paragon.templates.logopackage;

import android.os.AsyncTask;

import com.video.happybirthday_paragon.lib.AppConst;
import com.video.happybirthday_paragon.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateLOGODownloadCount extends AsyncTask<String, String, String> {

    JSONParser jsonParser = new JSONParser();
    String name;
    private static String url_update_product;

    public UpdateLOGODownloadCount(String name) {
        this.name = name;
        // The URL is a static field, so every construction writes it again and all instances share
        // the one value.
        url_update_product = AppConst.URL_SEVER_LOGO + "/public_html/android_ads/update_download_logo.php";
    }

    protected String doInBackground(String... args) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("link", name));
        jsonParser.makeHttpRequest(url_update_product, "POST", params);
        return null;
    }
}
