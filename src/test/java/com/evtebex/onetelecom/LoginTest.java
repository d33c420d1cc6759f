/*
 * Exercises the login screen and logout against a freshly reset stub server. typeLogin fills in
 * the server address, username and password and clicks login. Because the login request answers
 * asynchronously, the tests then wait for a started activity, a finish or a toast. A successful
 * login is checked through the preferences Welcome reads, and logout through the cleared token and
 * the return to Login.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Session.freshServer();
    }

    /**
     * Returns right after the click; any network answer comes later, so callers do their own
     * waiting.
     */
    private Login typeLogin(String url, String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.server_url)).setText(url);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.passwordpin)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void logsInAndWelcomeShowsBalanceAndName() throws Exception {
        Login login = typeLogin(Session.URL, "demo", "1234");
        // Either signal ends the wait, since a successful login may start Welcome or simply
        // finish.
        Session.waitUntil(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        assertEquals("demo", Welcome.getPref("phone", login));
        assertEquals(Session.URL, Welcome.getPref("url", login));

        // Welcome is built without an intent, so it takes its name, level and balance from the
        // stored session; the balance is awaited because it arrives by request.
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        TextView balance = welcome.findViewById(R.id.balance);
        Session.waitUntil(() -> balance.getText().toString().contains("5000"));
        assertEquals("Demo Reseller", ((TextView) welcome.findViewById(R.id.tname)).getText().toString());
        assertEquals("Dealer", ((TextView) welcome.findViewById(R.id.lev)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        Login login = typeLogin(Session.URL, "demo", "9999");
        Session.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        // The token preference stays null after a refused login, so no part of a session was
        // stored.
        assertNull(Welcome.getPref("token", login));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        typeLogin(Session.URL, "", "1234");
        // The toast is checked right after the click with no wait, which shows the empty field is
        // caught without a network round trip.
        assertEquals("Enter the server address, username and password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutReturnsToLoginWithTheSessionGone() throws Exception {
        Session.signIn("demo", "1234");
        Login start = Robolectric.buildActivity(Login.class).setup().get();
        // With a session already stored, Login forwards straight to Welcome as soon as it is
        // created.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());

        Welcome welcome = Robolectric.buildActivity(Welcome.class, next).setup().get();
        welcome.findViewById(R.id.rowLogout).performClick();
        assertEquals(Login.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The token is read directly from the default shared preferences, where it must be absent
        // after logout.
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("token", null));
        assertTrue(welcome.isFinishing());
    }
}
