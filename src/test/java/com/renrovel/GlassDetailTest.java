/*
 * Exercises the glass detail screen opened with a GlassInfo extra. It checks the three tabs, the
 * info tab filled from the server answer with an auto-advancing gallery and a web page, and the
 * like action. It also checks the try-box dialog that edits the shared StaticInfo.addedGlasses
 * list, comment paging on pull-up, and the action bar menu. open always passes price 1, so the 368
 * shown comes from the server answer, not from the extra.
 */
package com.renrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrovel.activity.R;
import com.renrovel.app.activity.AppGlassDetailActivity;
import com.renrovel.app.activity.AppMainActivity;
import com.renrovel.app.activity.AppPreBookGlassActivity;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassInfo;
import com.renrovel.app.view.AdGallery;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GlassDetailTest {

    @Before
    public void setUp() {
        TestHost.start();
        // StaticInfo.addedGlasses is static and outlives a test, so it is emptied here; otherwise
        // glasses added by earlier tests would still be in the try box.
        StaticInfo.addedGlasses.clear();
    }

    static GlassInfo glass(String id, String price) {
        // The JSON is built by string concatenation, so id and price must not contain quotes. Gson
        // fills only id, image path, price and name.
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"img\":\"images/goods/" + id + ".jpg\",\"price\":\""
                + price + "\",\"bn\":\"镜" + id + "\"}", GlassInfo.class);
    }

    static AppGlassDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppGlassDetailActivity.class)
                .putExtra("glassInfo", glass(id, "1"));
        return Robolectric.buildActivity(AppGlassDetailActivity.class, intent).setup().get();
    }

    static String text(android.app.Activity a, int id) {
        // Reads from the whole decor view; the View overload lets the same lookup read views
        // inside dialogs.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsInfoGalleryWebDetailAndLike() {
        AppGlassDetailActivity a = open("1");
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.app_activity_glass_detail_indicator);
        assertEquals(3, tabs.getChildCount());
        assertEquals("商品评论", ((TextView) tabs.getChildAt(2)).getText().toString());
        // The name stays empty until the detail answer arrives, so waiting for a non-empty name
        // waits for the whole info tab to fill.
        assertTrue(TestHost.await(() -> text(a, R.id.glass_detail_base_name).length() > 0));
        assertEquals("暴龙 BL3001 全框", text(a, R.id.glass_detail_base_name));
        assertEquals("月销量：120", text(a, R.id.glass_detail_base_salecount));
        assertEquals("368", text(a, R.id.glass_detail_base_price));
        TextView market = (TextView) a.findViewById(R.id.glass_detail_base_src_price);
        assertEquals("599", market.getText().toString());
        // The market price must be drawn struck through.
        assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        AdGallery gallery = (AdGallery) a.findViewById(R.id.adgallery);
        // Two images give two gallery children and two indicator dots. Idling the looper three
        // seconds advances the gallery from child 0 to child 1.
        assertEquals(2, gallery.getChildCount());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.ovalLayout)).getChildCount());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, gallery.getDisplayedChild());
        // The web view must have loaded a product page whose URL ends with the glass id.
        assertEquals("http://www.eyewear-shop.example/?product-1.html",
                shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());

        // The like answer goes to the info tab (page 0), which shows the server's new count.
        int likes = Integer.parseInt(text(a, R.id.glass_detail_base_collection_text));
        // The count is read before the click, so the await can expect exactly one more once the
        // like request is answered, together with the success toast.
        a.findViewById(R.id.glass_detail_base_collection_lin).performClick();
        assertTrue(TestHost.await(() -> text(a, R.id.glass_detail_base_collection_text).equals("" + (likes + 1))));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // A glass the server does not know: the detail failure is dropped, the like failure shown.
        AppGlassDetailActivity unknown = open("999");
        unknown.findViewById(R.id.glass_detail_base_collection_lin).performClick();
        assertTrue(TestHost.await(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast())));
        // For id 999 the name is still empty after the like failure toast has appeared, so the
        // failed detail request changed no text.
        assertEquals("", text(unknown, R.id.glass_detail_base_name));
    }

    static Dialog tryBoxDialog(AppGlassDetailActivity a) {
        a.findViewById(R.id.glass_detail_base_addcontainer_lin).performClick();
        // Clicking the add container shows a dialog. The latest shown dialog is taken as the one
        // it opened, so callers must use it before any other dialog appears.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tryBoxDialogAddsDetectsDuplicatesAndStopsAtSix() {
        StaticInfo.addedGlasses.add(glass("1", "368"));
        AppGlassDetailActivity a = open("1");
        Dialog d = tryBoxDialog(a);
        // Glass 1 is already in the list, so the dialog says it was already added, and its right
        // button leaves the list at one entry.
        assertEquals("此眼镜已经加入预约箱", text(d.getWindow().getDecorView(), R.id.tv_tishi));
        d.findViewById(R.id.rl_right).performClick();
        assertEquals(1, StaticInfo.addedGlasses.size());

        StaticInfo.addedGlasses.clear();
        // Six other glasses, ids 2 to 7, fill the box. The dialog then reports the limit of six,
        // and the right button adds nothing.
        for (int i = 2; i <= 7; i++) {
            StaticInfo.addedGlasses.add(glass("" + i, "1"));
        }
        d = tryBoxDialog(a);
        assertEquals("预约箱已经添加六副了，不能再添加了", text(d.getWindow().getDecorView(), R.id.tv_tishi));
        d.findViewById(R.id.rl_right).performClick();
        assertEquals(6, StaticInfo.addedGlasses.size());

        // With five left, the right button appends glass 1 as the sixth entry at index 5 and
        // closes the dialog.
        StaticInfo.addedGlasses.remove(0);
        d = tryBoxDialog(a);
        assertEquals("六副眼镜免费上门试戴", text(d.getWindow().getDecorView(), R.id.tv_tishi));
        d.findViewById(R.id.rl_right).performClick();
        assertEquals(6, StaticInfo.addedGlasses.size());
        assertEquals("1", StaticInfo.addedGlasses.get(5).getId());
        assertTrue(!d.isShowing());

        // The left button opens the pre-book screen instead of adding.
        tryBoxDialog(a).findViewById(R.id.rl_left).performClick();
        assertEquals(AppPreBookGlassActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // One touch event at x 50 and the given y, with its down time and event time both set to
        // now.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
    }

    static int adapterCount(ListView list) {
        // The list wraps its adapter for header and footer views, so the comment count comes from
        // the wrapped adapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void commentsTabListsAndPagesOnPullUp() {
        AppGlassDetailActivity a = open("1");
        ((ViewGroup) a.findViewById(R.id.app_activity_glass_detail_indicator)).getChildAt(2).performClick();
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
        ListView list = pull.getRefreshableView();
        // Opening the third tab loads a first page of two comments.
        assertTrue(TestHost.await(() -> adapterCount(list) == 2));
        // Scroll to the last comment and pull up (again if loading avatars changed the row heights).
        assertTrue(TestHost.await(() -> {
            // The gesture is replayed only while no refresh runs, so a load in flight is left
            // alone. y moves 300, 280, 250, then -300, a drag far upward at the list's end that
            // triggers pull-up.
            if (!pull.isRefreshing()) {
                list.scrollListBy(10000);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                touch(pull, MotionEvent.ACTION_DOWN, 300);
                for (int y : new int[] {280, 250, -300}) {
                    touch(pull, MotionEvent.ACTION_MOVE, y);
                }
                touch(pull, MotionEvent.ACTION_UP, -300);
            }
            // Any count above two means a second page was appended.
            return adapterCount(list) > 2;
        }));
    }

    @Test
    public void menuGoesToTryBoxHomeOrShare() {
        AppGlassDetailActivity a = open("1");
        // The right action bar view opens a popup. Each choice uses a new screen, because the
        // try-box choice finishes the screen it was made on.
        a.getActionBarRight().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.pop_drop_box).performClick();
        assertEquals(AppPreBookGlassActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        AppGlassDetailActivity b = open("1");
        b.getActionBarRight().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_drop_home).performClick();
        assertEquals(AppMainActivity.class.getName(),
                shadowOf(b).getNextStartedActivity().getComponent().getClassName());

        AppGlassDetailActivity c = open("1");
        c.getActionBarRight().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_drop_share).performClick();
        // Share starts a chooser whose wrapped intent must be ACTION_SEND, with text beginning
        // with the glass name.
        Intent send = shadowOf(c).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(c.getGlassInfo().getBn()));
    }
}
