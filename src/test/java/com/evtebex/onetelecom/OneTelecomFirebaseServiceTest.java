/*
 * Runs OneTelecomFirebaseService directly under Robolectric, with no server or sign-in. One test
 * hands it a data message and checks the single posted notification and the screen its tap opens.
 * The other hands it a new token and reads it back from shared preferences.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneTelecomFirebaseServiceTest {

    @Test
    public void aMessageIsShownAndItsTapOpensWelcome() throws Exception {
        OneTelecomFirebaseService service = Robolectric.setupService(OneTelecomFirebaseService.class);
        // Only data entries are set. The title and body keys must become the notification's title
        // and text, and transaction_id must reach the intent its tap fires.
        service.onMessageReceived(new RemoteMessage.Builder("x")
                .addData("title", "Recharge Success").addData("body", "50 Tk to 01712345678")
                .addData("transaction_id", "TRX1").build());

        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, so a duplicate post for one message fails here.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Recharge Success", shadowOf(shown).getContentTitle().toString());
        assertEquals("50 Tk to 01712345678", shadowOf(shown).getContentText().toString());

        // send() fires the PendingIntent. Robolectric records an activity started this way on the
        // application's shadow, which is why the intent is read there and not from an activity.
        shown.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("open_from_notification", false));
        assertEquals("TRX1", opened.getStringExtra("transaction_id"));
    }

    @Test
    public void aNewTokenIsSaved() {
        // The token must land under fcm_token in the private fcm_preferences file; the null
        // default makes a missing write fail the comparison.
        Robolectric.setupService(OneTelecomFirebaseService.class).onNewToken("token-42");
        assertEquals("token-42", RuntimeEnvironment.getApplication()
                .getSharedPreferences("fcm_preferences", Context.MODE_PRIVATE).getString("fcm_token", null));
    }
}
