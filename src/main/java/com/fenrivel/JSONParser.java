/*
 * Performs one blocking HTTP request and parses the whole response body as a JSON object. The
 * params are URL-encoded as UTF-8 into a single name=value query joined by '&'. For POST the query
 * goes in the body; for any other method it goes after '?' in the URL. The body is read fully into
 * memory before parsing.
 */
package com.fenrivel;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a form request and parses the JSON reply.
 */
public class JSONParser {

    /**
     * "POST" sends the params form-encoded in the body, "GET" in the query string. Returns null
     * when the request or the parse fails.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            // An empty params list gives an empty query, which the GET branch then leaves off the
            // URL; a name "a b" with value "x&y" becomes a+b=x%26y.
            for (NameValuePair param : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection conn;
            if (method.equals("POST")) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(query.toString().getBytes("UTF-8"));
                os.close();
            } else {
                // Any method other than exactly "POST" takes this branch, and the connection then
                // uses its default request method.
                conn = (HttpURLConnection) new URL(query.length() > 0 ? url + "?" + query : url).openConnection();
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            is.close();
            return new JSONObject(reply.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.e("JSON Parser", "Error with " + url + ": " + e);
            return null;
        }
    }
}
