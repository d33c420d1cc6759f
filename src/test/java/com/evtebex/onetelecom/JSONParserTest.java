/*
 * Calls JSONParser.makeHttpRequest directly against the stub server, which is reset before each
 * test, sending the demo token and device id as parameters. One test checks that both a POST and a
 * GET come back parsed into JSON objects. The other checks that a page whose body is not JSON
 * gives null rather than an exception.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    private static final List<NameValuePair> DEMO = Arrays.asList(
            new BasicNameValuePair("token", "demo-token"), new BasicNameValuePair("deviceid", "demo-device"));

    @Before
    public void setUp() {
        Session.freshServer();
    }

    @Test
    public void postsAndGetsAgainstTheServer() throws Exception {
        JSONObject posted = new JSONParser().makeHttpRequest(Session.URL + "/apiapp/balance", "POST", DEMO);
        assertEquals("5000.00", posted.getString("balance"));

        // The GET adds a username to the two demo parameters; the lookup for rahim answers with
        // success 1 and the account's full name.
        JSONObject got = new JSONParser().makeHttpRequest(Session.URL + "/apiapp/cashin_user_lookup", "GET", Arrays.asList(
                DEMO.get(0), DEMO.get(1), new BasicNameValuePair("username", "rahim")));
        assertEquals(1, got.getInt("success"));
        assertEquals("Rahim Uddin", got.getString("name"));
    }

    @Test
    public void aBodyThatIsNotJsonGivesNull() throws Exception {
        assertNull(new JSONParser().makeHttpRequest(Session.URL + "/apiapp/addbalance_page", "GET", DEMO));
    }
}
