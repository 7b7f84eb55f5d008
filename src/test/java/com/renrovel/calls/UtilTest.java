/*
 * Tests Util's HTTP helpers, its JSON parsers and its network check. doGetStr and doPostStr are
 * called after TestHost.start and report every failure as null. A file: URI shows how doGetStr
 * joins the lines of an answer. parsePicList and parseLogin are fed JSON strings directly, and
 * parseLogin's toasts are counted.
 */
package com.renrovel.calls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.example.phpdemp.Util;
import com.renrovel.TestHost;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void getAndPostReadTheWholeAnswer() throws Exception {
        TestHost.start();
        // The GET answer parses as JSON holding a user object.
        assertEquals("复旦大学", new JSONObject(Util.doGetStr("http://www.campus-app.example/get_user.php?uid=1001"))
                .getJSONObject("user").getString("school"));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", "li");
        params.put("code", "42");
        // The echo answer reports the method and the posted fields under "form", so the params map
        // is sent as form fields.
        JSONObject echo = new JSONObject(Util.doPostStr("http://www.shop-host.example/echo", params));
        assertEquals("POST", echo.getString("method"));
        assertEquals("li", echo.getJSONObject("form").getString("username"));
        assertEquals("42", echo.getJSONObject("form").getString("code"));
        // no page, no host, no path: null
        assertNull(Util.doGetStr("http://www.shop-host.example/missing.php"));
        assertNull(Util.doPostStr("http://nohost.invalid/echo", null));
        assertNull(Util.doGetStr(""));
        File f = new File(ctx.getCacheDir(), "answer.txt");
        Files.write(f.toPath(), "{\"a\":\n1}\n\n{\"b\":2}\n".getBytes("UTF-8"));
        // Lines are joined with no separator, and blank lines disappear: "{\"a\":\n1}" becomes
        // "{\"a\":1}".
        assertEquals("{\"a\":1}{\"b\":2}", Util.doGetStr(f.toURI().toString()));
    }

    @Test
    public void parsePicListKeepsNullSlotsAndFailsToNull() {
        // Empty strings, the text "null" and JSON null all become null slots in their places: five
        // entries in, five out.
        assertArrayEquals(new String[] { "a.jpg", null, null, "d.jpg", null },
                Util.parsePicList("{\"success\":1,\"url_list\":[\"a.jpg\",\"\",\"null\",\"d.jpg\",null]}", ctx, "url_list"));
        // The result is null when success is not 1, when the list is empty or absent, or when the
        // input is not JSON or is null.
        assertNull(Util.parsePicList("{\"success\":0,\"url_list\":[\"a.jpg\"]}", ctx, "url_list"));
        assertNull(Util.parsePicList("{\"success\":1,\"url_list\":[]}", ctx, "url_list"));
        assertNull(Util.parsePicList("{\"success\":1}", ctx, "url_list"));
        assertNull(Util.parsePicList("<html>", ctx, "url_list"));
        assertNull(Util.parsePicList(null, ctx, "url_list"));
    }

    @Test
    public void parseLoginToastsOnlyForZeroAndOne() {
        // success 0 shows the login-failed toast and 1 shows the login-succeeded toast. Any other
        // value, a missing success field or empty input shows nothing, so two toasts are shown in
        // all.
        Util.parseLogin("{\"success\":0}", ctx);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        Util.parseLogin("{\"success\":1,\"user_list\":[{\"username\":\"li\",\"email\":\"li@x.example\",\"code\":\"7\"}]}", ctx);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Util.parseLogin("{\"success\":2}", ctx);
        Util.parseLogin("{\"message\":\"x\"}", ctx);
        Util.parseLogin("", ctx);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        TestHost.start();
        // The network reads as available by default under the test runner; with no active network
        // it reads as unavailable.
        assertTrue(Util.isNetworkAvailable(ctx));
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Util.isNetworkAvailable(ctx));
    }
}
