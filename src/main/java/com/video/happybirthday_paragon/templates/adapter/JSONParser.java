/*
 * A blocking HTTP helper that form-encodes name/value pairs, sends them and parses the whole reply
 * as one JSON object; any exception, from encoding, network or JSON parsing, is printed and gives
 * null.
 */
package com.video.happybirthday_paragon.templates.adapter;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class JSONParser {

    // Sends the params as a form (POST) or a query string (GET); null when the server can't be reached.
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                // Pairs join as name=value separated by '&', each side URL-encoded in UTF-8, e.g.
                // "a b" becomes "a+b".
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            boolean post = "POST".equals(method);
            // GET appends the query to the URL unless it is empty; POST keeps the URL bare and
            // writes the query as the body.
            HttpURLConnection connection = (HttpURLConnection) new URL(post || query.length() == 0 ? url
                    : url + "?" + query).openConnection();
            // 15-second limits on connecting and on reading stop a stalled server from holding the
            // calling thread indefinitely.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
