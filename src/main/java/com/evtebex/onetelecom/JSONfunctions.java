/*
 * Static helper that makes one GET request and returns the parsed JSON object, or null when any
 * step throws.
 */
package com.evtebex.onetelecom;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONfunctions {
    /**
     * GETs the whole URL (query included) and parses the body as a JSON object; null on any failure.
     */
    public static JSONObject getJSONfromURL(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Accept", "application/json");
            // Below 400 the body is read; otherwise the error stream is read, so a JSON error body
            // still parses. A null error stream throws and ends with null.
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Utils.CopyStream(in, out);
            in.close();
            // The body is decoded as UTF-8 and trimmed of surrounding whitespace before parsing.
            return new JSONObject(out.toString("UTF-8").trim());
        } catch (Exception e) {
            Log.e("JSONfunctions", "GET failed: " + url, e);
            return null;
        } finally {
            // Runs on every path, including the null return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
