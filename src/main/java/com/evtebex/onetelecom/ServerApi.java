package com.evtebex.onetelecom;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue that every screen shares, so its dispatcher threads are
 * started once for the app instead of once per screen or request.
 */
public class ServerApi{
    private static RequestQueue queue;

    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
