package com.evtebex.onetelecom;

import android.content.Context;

/**
 * Kept by the list adapters beside Picasso, which does their image loading; they only construct it.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
