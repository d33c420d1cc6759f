package com.evtebex.onetelecom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.GridView;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helper: the stub server at its seed state, a logged-in session in the prefs, and waiting for answers. */
final class Session {
    static final String URL = "https://localhost";

    private Session() {
    }

    /** Starts (or finds) the stub server and brings it back to its seed data; Picasso gets its provider. */
    static void freshServer() {
        StubServer.ensureRunning();
        StubServer.reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Logs in at the stub and writes the prefs the login screen writes. */
    static void signIn(String username, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL + "/apiapp/login").openConnection();
        connection.setDoOutput(true);
        String body = "username=" + URLEncoder.encode(username, "UTF-8") + "&password="
                + URLEncoder.encode(password, "UTF-8") + "&deviceid=test-device";
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        Utils.CopyStream(connection.getInputStream(), answer);
        JSONObject json = new JSONObject(answer.toString("UTF-8"));
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("url", URL)
                .putString("token", json.getString("token"))
                .putString("device", "test-device")
                .putString("phone", username)
                .putString("pass", password)
                .putString("level", json.optString("level"))
                .putString("name", json.optString("name"))
                .commit();
    }

    /** Taps the home screen's service row whose field key (e.g. Welcome.act) is value; the Intent it started. */
    static Intent tapService(String key, String value) throws InterruptedException {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        GridView services = welcome.findViewById(R.id.atachviewx);
        waitUntil(() -> services.getAdapter() != null);
        for (int i = 0; i < services.getAdapter().getCount(); i++) {
            if (value.equals(((Map<?, ?>) services.getAdapter().getItem(i)).get(key))) {
                services.getAdapter().getView(i, null, services).performClick();
            }
        }
        return shadowOf(welcome).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (answers arrive on background threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Turns the screen to landscape, as rotating the device does. */
    static void turn(ActivityController<?> screen) {
        Configuration landscape = new Configuration(screen.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(landscape);
    }
}
