/*
 * Tests Global's stored data: picture lists kept per category name, the category list, a cart held
 * as separate lists under different keys, the uid, and the network check that shows toasts.
 * loadArray and loadCart are handed the same out list every time, and each assert relies on a load
 * replacing the list's contents rather than adding to them.
 */
package com.renrovel.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvatra.db.Global;
import com.renrovel.TestHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Output list shared by every load in a test.
     */
    private final List<String> out = new ArrayList<String>();

    @Test
    public void arraysAreKeptByCategory() {
        Global.saveArray(ctx, Arrays.asList("a.jpg", "b.jpg", "c.jpg"), "sun");
        Global.saveArray(ctx, Arrays.asList("d.jpg"), "frame");
        // A second save under "sun" replaces the earlier three paths rather than adding to them.
        Global.saveArray(ctx, Arrays.asList("e.jpg"), "sun");
        Global.loadArray(ctx, out, "sun");
        assertEquals(Arrays.asList("e.jpg"), out);
        Global.loadArray(ctx, out, "frame");
        assertEquals(Arrays.asList("d.jpg"), out);
        // An unknown category empties the list.
        Global.loadArray(ctx, out, "none");
        assertTrue(out.isEmpty());
        Global.saveCategoryArray(ctx, Arrays.asList("sun", "frame"));
        Global.loadCategoryArray(ctx, out);
        assertEquals(Arrays.asList("sun", "frame"), out);
    }

    @Test
    public void removingFromTheCartShiftsTheRest() {
        for (String s : new String[] { "a", "b", "c" }) {
            // Entries under "url" and "bn" are kept apart; loading "bn" later returns only x.
            Global.addCart(ctx, "url", s);
        }
        Global.addCart(ctx, "bn", "x");
        List<String> cart = new ArrayList<String>(Arrays.asList("a", "b", "c"));
        // removeCart drops the index from both the stored cart and the caller's list and shifts
        // later items down, so the two lists match afterwards.
        Global.removeCart(ctx, "url", cart, 0);
        Global.loadCart(ctx, "url", out);
        assertEquals(Arrays.asList("b", "c"), out);
        assertEquals(out, cart);
        // The cart is [b, c] here. Index 2 is past the end and changes nothing without throwing,
        // and index 1 then removes c. After d is added, the cart reads [b, d].
        Global.removeCart(ctx, "url", cart, 2);
        Global.removeCart(ctx, "url", cart, 1);
        Global.addCart(ctx, "url", "d");
        Global.loadCart(ctx, "url", out);
        assertEquals(Arrays.asList("b", "d"), out);
        Global.loadCart(ctx, "bn", out);
        assertEquals(Arrays.asList("x"), out);
    }

    @Test
    public void networkNoteUidAndVersion() {
        TestHost.start();
        // On the default connected network the call returns true and shows no toast.
        assertTrue(Global.note_Intent(ctx));
        assertNull(ShadowToast.getLatestToast());
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made disconnected while the active network is a connected mobile one.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On mobile data the call still returns true but shows the Wi-Fi advice toast.
        assertTrue(Global.note_Intent(ctx));
        assertEquals("建议首次下载图片时用Wi-Fi以减少流量！", ShadowToast.getTextOfLatestToast());
        // With no active network it returns false and shows the connect-first toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Global.note_Intent(ctx));
        assertEquals("请先连接Internet！", ShadowToast.getTextOfLatestToast());

        // The uid reads as an empty string until setUid stores one.
        assertEquals("", Global.getUid(ctx));
        Global.setUid(ctx, "1001");
        assertEquals("1001", Global.getUid(ctx));
        // Under the test runner the local app version reads 1.
        assertEquals(1, Global.getLocalAppVersion(ctx));
    }
}
