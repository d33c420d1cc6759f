/*
 * Sends one blocking HTTP request with the Apache HTTP client and parses the reply body as a JSON
 * object. makeHttpRequest builds a new client for each call and sets a browser-style User-Agent
 * from getAndroidVersion and getDeviceName. It then sends the form parameters either as a POST
 * body or as a GET query string. The body is read as UTF-8 by readResponse, trimmed, and cleaned
 * of a leading byte order mark by removeUtf8Bom before parsing. An empty entity, a blank body or
 * invalid JSON gives null, while transport errors and unsupported methods surface as IOException;
 * the finally block closes the stream and shuts the client down on every path.
 */
package com.evtebex.onetelecom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    
    private static final String TAG = "JSON_PARSER";

    public JSONParser() {
    }

    /**
     * method is matched ignoring case, so "post" and "POST" behave the same. An empty params list
     * gives a POST with an empty form body, or a GET with the URL left unchanged.
     */
    public JSONObject makeHttpRequest(
            String url,
            String method, 
            List<NameValuePair> params
    ) throws IOException {
        
        // Assigned only when parsing succeeds, so every early exit and the final return otherwise
        // yield null.
        JSONObject jObj = null;
        
        String json = null;

        InputStream is = null;

        // A new client is built for every call and its connection manager is shut down in finally,
        // so one instance never serves two requests.
        DefaultHttpClient httpClient = new DefaultHttpClient();

        httpClient.getParams().setParameter(
                CoreProtocolPNames.USER_AGENT,
                "Mozilla/5.0 (Linux; Android "
                        + getAndroidVersion()
                        + "; "
                        + getDeviceName()
                        + " Build/KOT49H) AppleWebKit/537.36 "
                        + "(KHTML, like Gecko) Version/4.0 "
                        + "Chrome/30.0.0.0 Mobile Safari/537.36"
        );

        try {

            HttpResponse httpResponse;

            /*
             * POST REQUEST
             */
            if ("POST".equalsIgnoreCase(method)) {

                HttpPost httpPost = new HttpPost(url);

                httpPost.setHeader(
                        "Accept",
                        "application/json"
                );

                httpPost.setHeader(
                        "Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8"
                );

                UrlEncodedFormEntity paramEntity =
                        new UrlEncodedFormEntity(params, "UTF-8");

                httpPost.setEntity(paramEntity);

                Log.d(TAG, "POST URL: " + url);

                Log.d(TAG, "POST parameter count: " + params.size());

                httpResponse = httpClient.execute(httpPost);

            }

            /*
             * GET REQUEST
             */
            else if ("GET".equalsIgnoreCase(method)) {

                String paramString =
                        URLEncodedUtils.format(params, "UTF-8");

                String getUrl = url;

                // The "?" is added only when at least one pair was encoded, e.g. a=1 and b="x y"
                // give url?a=1&b=x+y.
                if (paramString != null && !paramString.isEmpty()) {

                    getUrl = url + "?" + paramString;
                }

                HttpGet httpGet = new HttpGet(getUrl);

                httpGet.setHeader(
                        "Accept",
                        "application/json"
                );

                Log.d(TAG, "GET URL: " + getUrl);

                httpResponse = httpClient.execute(httpGet);

            } else {

                // Thrown inside the try block, so the finally block still shuts the client down
                // before the exception reaches the caller.
                throw new IOException("Unsupported HTTP method: " + method);
            }

            // The status code is only logged; a non-success response with a JSON body is still
            // parsed and returned.
            Log.d(
                    TAG,
                    "HTTP status code: "
                            + httpResponse.getStatusLine().getStatusCode()
            );

            HttpEntity httpEntity = httpResponse.getEntity();

            // Returning here still runs the finally block, which shuts the client down.
            if (httpEntity == null) {

                Log.e(TAG, "Server returned an empty HTTP entity.");

                return null;
            }

            is = httpEntity.getContent();

            json = readResponse(is);

            Log.d(TAG, "Raw server response: " + json);

            if (json == null || json.trim().isEmpty()) {

                Log.e(TAG, "Server returned an empty response body.");

                return null;
            }

            // trim does not remove the byte order mark, so it is still at index 0 after trimming
            // and must be stripped before parsing.
            json = removeUtf8Bom(json.trim());

            try {

                jObj = new JSONObject(json);

            } catch (JSONException e) {

                Log.e(
                        TAG,
                        "JSON parsing failed. Response was: " + json,
                        e
                );

                return null;
            }

        } finally {

            // is stays null when the request fails before a response entity is read.
            if (is != null) {

                try {

                    is.close();

                } catch (IOException e) {

                    Log.e(TAG, "InputStream close error.", e);
                }
            }

            try {

                // Errors from shutdown are only logged, so they neither replace the parsed result
                // nor hide an exception already in flight.
                httpClient.getConnectionManager().shutdown();

            } catch (Exception e) {

                Log.e(TAG, "HTTP client shutdown error.", e);
            }
        }

        return jObj;
    }

    /**
     * readLine drops line terminators, so a multi-line body is joined without newlines; JSON still
     * parses because newlines between tokens are only whitespace. The reader uses an 8192-char
     * buffer.
     */
    private String readResponse(InputStream inputStream) throws IOException {

        BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, "UTF-8"),
                8192
        );

        StringBuilder stringBuilder =
                new StringBuilder();

        String line;

        while ((line = reader.readLine()) != null) {

            stringBuilder.append(line);
        }

        return stringBuilder.toString();
    }

    /**
     * Strips a single leading U+FEFF; null is returned as null, and a string without the mark is
     * returned unchanged.
     */
    private String removeUtf8Bom(String value) {

        if (value == null) {

            return null;
        }

        if (value.length() > 0
                && value.charAt(0) == '\uFEFF') {

            return value.substring(1);
        }

        return value;
    }

    /**
     * Supplies the Android release string used in the User-Agent header.
     */
    public String getAndroidVersion() {

        return Build.VERSION.RELEASE;
    }

    /**
     * Reports true only when an active network exists and is connected or connecting; a missing
     * ConnectivityManager counts as offline.
     */
    @SuppressWarnings("unused")
    private boolean isOnline(Context context) {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                );

        if (connectivityManager == null) {

            return false;
        }

        NetworkInfo networkInfo =
                connectivityManager.getActiveNetworkInfo();

        return networkInfo != null
                && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Supplies the device model string used in the User-Agent header.
     */
    public String getDeviceName() {

        return Build.MODEL;
    }

    /**
     * Uppercases only the first character, e.g. "pixel" becomes "Pixel". Null and empty input give
     * "", and a string that already starts uppercase is returned as is.
     */
    @SuppressWarnings("unused")
    private String capitalize(String string) {

        if (string == null || string.length() == 0) {

            return "";
        }

        char first = string.charAt(0);

        if (Character.isUpperCase(first)) {

            return string;
        }

        return Character.toUpperCase(first) + string.substring(1);
    }
}
