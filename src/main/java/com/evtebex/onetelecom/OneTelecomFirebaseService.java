/*
 * Handles Firebase Cloud Messaging callbacks for the app. Each refreshed token is saved with a
 * timestamp in private preferences. Each incoming message becomes a high-priority notification.
 * onMessageReceived picks the title and text from the notification part first, then from data
 * keys, then from fixed defaults. It also reads three transaction fields from the data and hands
 * everything to showNotification. showNotification makes sure the channel exists, builds a tap
 * intent to Welcome that carries those fields, and posts the notification under an id taken from
 * the fields plus the current time.
 */
package com.evtebex.onetelecom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class OneTelecomFirebaseService extends FirebaseMessagingService {

    private static final String TAG = "OneTelecomFCM";

    /**
     * The builder and createNotificationChannel share this id. On Android 8 and later a
     * notification only shows if a channel with this exact id has been registered.
     */
    public static final String CHANNEL_ID =
            "one_telecom_transaction_notifications";

    public static final String CHANNEL_NAME =
            "Transaction Notifications";

    public static final String CHANNEL_DESCRIPTION =
            "Recharge, banking and service transaction notifications";

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        Log.d(TAG, "New FCM token: " + token);

        SharedPreferences prefs =
                getSharedPreferences("fcm_preferences", MODE_PRIVATE);

        // apply() writes in the background. Readers must use the same file name and the keys
        // "fcm_token" and "fcm_token_updated_at".
        prefs.edit()
                .putString("fcm_token", token)
                .putLong("fcm_token_updated_at", System.currentTimeMillis())
                .apply();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "Message received from: " + remoteMessage.getFrom());
        Log.d(TAG, "Message ID: " + remoteMessage.getMessageId());

        Map<String, String> data = remoteMessage.getData();

        if (data != null && !data.isEmpty()) {
            Log.d(TAG, "FCM data payload: " + data);
        }

        // Both start empty so that the isEmpty checks below fall through to the data payload and
        // then to the defaults.
        String title = "";
        String message = "";

        // The title or body here may be null. isEmpty treats null as empty, so the fallbacks still
        // apply.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
        }

        // Precedence example: notification body null and data {"message": " ", "body": "Done"}
        // gives message "Done". When both data keys are non-blank, "message" wins because the
        // "body" step only runs if the text is still empty.
        if (data != null && !data.isEmpty()) {
            if (isEmpty(title)) {
                title = data.get("title");
            }

            if (isEmpty(message)) {
                message = data.get("message");
            }

            if (isEmpty(message)) {
                message = data.get("body");
            }
        }

        // These defaults mean the notification never has a blank title or text.
        if (isEmpty(title)) {
            title = "One Telecom";
        }

        if (isEmpty(message)) {
            message = "আপনার একটি নতুন notification এসেছে।";
        }

        // getValue returns "" instead of null for absent keys, so the intent extras and the id
        // string never hold null.
        String serviceCode = getValue(data, "service_code");
        String transactionId = getValue(data, "transaction_id");
        String transactionStatus = getValue(data, "transaction_status");

        Log.d(
                TAG,
                "Parsed notification => title=" + title
                        + ", message=" + message
                        + ", serviceCode=" + serviceCode
                        + ", transactionId=" + transactionId
                        + ", status=" + transactionStatus
        );

        showNotification(
                title,
                message,
                serviceCode,
                transactionId,
                transactionStatus
        );
    }

    private void showNotification(
            String title,
            String message,
            String serviceCode,
            String transactionId,
            String transactionStatus
    ) {
        createNotificationChannel();

        // CLEAR_TOP with SINGLE_TOP means that if Welcome is already in the task, the activities
        // above it are removed and the existing instance receives this intent instead of a new one
        // being created.
        Intent intent = new Intent(this, Welcome.class);

        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );

        intent.putExtra("open_from_notification", true);
        intent.putExtra("service_code", serviceCode);
        intent.putExtra("transaction_id", transactionId);
        intent.putExtra("transaction_status", transactionStatus);

        // This value is both the PendingIntent request code and the notify id. Different request
        // codes keep each notification's PendingIntent separate, so FLAG_UPDATE_CURRENT does not
        // overwrite another notification's extras.
        int notificationId = createNotificationId(transactionId, serviceCode);

        // Android 12 and later require an explicit mutability flag. IMMUTABLE stops the extras
        // from being changed by whoever fires the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE
        );

        Uri soundUri = RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION
        );

        // setPriority and setSound only affect Android versions below 8. From 8 on, the channel's
        // importance and settings decide how the notification behaves.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager != null) {
            manager.notify(notificationId, builder.build());
            Log.d(TAG, "Notification displayed. ID: " + notificationId);
        } else {
            Log.e(TAG, "NotificationManager is null.");
        }
    }

    private void createNotificationChannel() {
        // This runs before every post. Channels exist only from API 26 on. Registering an id that
        // already exists keeps that channel's current importance and sound settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
            );

            channel.setDescription(CHANNEL_DESCRIPTION);
            channel.enableLights(true);
            channel.setLightColor(Color.parseColor("#0FA958"));
            channel.enableVibration(true);

            NotificationManager manager =
                    getSystemService(NotificationManager.class);

            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Returns "" for a null map, a null key or an absent key, and otherwise the trimmed value. For
     * example, " TX12 " becomes "TX12".
     */
    private String getValue(Map<String, String> data, String key) {
        if (data == null || key == null) {
            return "";
        }

        String value = data.get(key);

        if (value == null) {
            return "";
        }

        return value.trim();
    }

    /**
     * A string counts as empty when it is null or contains only whitespace.
     */
    private boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Adding the current millis gives a new id to each message, so a repeated transaction id still
     * shows as a separate notification. With blank fields, raw is "__" followed by the millis.
     */
    private int createNotificationId(String transactionId, String serviceCode) {
        String raw = serviceCode + "_" + transactionId + "_" + System.currentTimeMillis();
        return Math.abs(raw.hashCode());
    }
}
