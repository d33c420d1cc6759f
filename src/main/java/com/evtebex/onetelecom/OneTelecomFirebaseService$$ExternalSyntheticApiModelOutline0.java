/*
 * Builds a NotificationChannel from an id, a display name and an importance level through one
 * static call.
 */
package com.evtebex.onetelecom;

import android.app.NotificationChannel;

public final /* synthetic */ class OneTelecomFirebaseService$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }
}
