package com.evtebex.onetelecom;

/**
 * A notification row; the list and the adapter read the fields directly.
 */
public class NotificationItem {
    public String title;
    public String body;
    public String time;

    public NotificationItem(String title, String body, String time) {
        this.title = title;
        this.body = body;
        this.time = time;
    }
}
