/*
 * Robolectric test of the liked-glasses screen reached from the home screen. It gives the
 * telephony service a fresh device id, opens the screen through the home button's intent, and then
 * drives the list: it loads pages, hits the end, reloads by pulling down, and deletes a row. The
 * small helpers hide the list's header and footer rows, so that assertions use zero-based item
 * indexes. At the end it asks the server directly, so that the delete is checked there as well as
 * on screen.
 */
package com.renrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.phpdemp.Util;
import com.example.pulllistview.view.XListView;
import com.renrovel.activity.LikeActivity;
import com.renrovel.activity.R;
import com.renrovel.app.activity.AppMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LikeTest {

    /**
     * The adapter counts the header and footer as well as the items, so eight likes give an
     * adapter count of 10, which returns 8.
     */
    private static int rows(XListView list) {
        return list.getAdapter().getCount() - 2; // header and footer
    }

    /**
     * Adapter position 0 is the header, so item i is at position i + 1. Passing null as the
     * convertView makes the adapter build a fresh row each time.
     */
    private static View row(XListView list, int i) {
        return list.getAdapter().getView(i + 1, null, list);
    }

    /**
     * Reads the name text of item i from a freshly built row, not from a view on screen.
     */
    private static String bn(XListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.ItemCartText)).getText().toString();
    }

    /**
     * Fakes a drag with three touch events at the same x, 10 ms apart: down at y 10, move to y 10
     * + dy, and up there. A positive dy drags downward, and the test uses this to trigger the
     * list's pull-down refresh.
     */
    private static void pull(XListView list, int dy) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }

    /** The device's likes (eight: six a page) opened from home: page, end, pull-down reload, delete. */
    @Test
    public void likesPageEndReloadAndDelete() throws Exception {
        TestHost.start();
        Context app = RuntimeEnvironment.getApplication();
        // A nanosecond timestamp makes the id differ on each run, so likes deleted by an earlier
        // run never reach this one.
        String device = "like-" + System.nanoTime(); // the server gives a new device the starting likes
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.findViewById(R.id.iv_ilike).performClick();
        // The intent the home button started is replayed to build the screen, so any extras it
        // carries arrive as the app would pass them.
        Intent open = shadowOf(main).getNextStartedActivity();
        LikeActivity like = Robolectric.buildActivity(LikeActivity.class, open).setup().get();
        XListView list = (XListView) like.findViewById(R.id.xglasslist_like);
        // The first page shows six of the eight likes.
        assertTrue(TestHost.await(() -> rows(list) == 6));
        assertEquals("暴龙 BL3001 全框", bn(list, 0));
        assertEquals("￥368", ((TextView) row(list, 0).findViewById(R.id.ItemPriceText)).getText().toString());

        // A click on the footer content asks for the next page. The two remaining likes bring the
        // count to 8, and the last of them is at index 7.
        View footer = list.findViewById(R.id.xlistview_footer_content);
        footer.performClick();
        assertTrue(TestHost.await(() -> rows(list) == 8));
        assertEquals("暴龙 BL2088 防蓝光", bn(list, 7));
        footer.performClick(); // page 3 is empty
        assertTrue(TestHost.await(() -> "没有图片了".equals(ShadowToast.getTextOfLatestToast())));
        // Reset clears the latest toast, so the next assertion holds only if the click shows the
        // end toast again. That assertion runs without awaiting, which shows the toast comes at
        // once, without a server reply.
        ShadowToast.reset();
        footer.performClick(); // the end is known: no request
        assertEquals("没有图片了", ShadowToast.getTextOfLatestToast());
        assertEquals(8, rows(list));

        // A 300 px downward drag reloads from page 1, dropping the second page and going back to 6
        // rows.
        pull(list, 300);
        assertTrue(TestHost.await(() -> rows(list) == 6));

        row(list, 0).findViewById(R.id.ib_delete).performClick();
        // The rows() > 0 guard keeps bn from asking for a row while the list is briefly empty.
        assertTrue(TestHost.await(() -> rows(list) > 0 && "帕莎 PA7201 猫眼".equals(bn(list, 0))));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已经从喜好列表中删除"));
        // The server is queried outside the app, so the delete is confirmed on the server and not
        // only removed from the adapter.
        String held = Util.doGetStr("http://www.shop-host.example/get_user_like_list.php?device_id=" + device + "&page=1");
        assertEquals("2", new JSONObject(held).getJSONArray("goodsid_list").getString(0)); // this device's likes
    }
}
