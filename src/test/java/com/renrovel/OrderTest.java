/*
 * Robolectric tests of the try-at-home order screens. The shared order() intent carries an order
 * number, a visit time and a shop; the success screen shows these, and its footer forwards them to
 * the completion screen together with the order time. The completion screen requires a comment
 * before sending ratings for the checked glasses, and the server is then queried to see which
 * goods received that comment. A complaint picked on a follow-up screen comes back as an activity
 * result. The last test covers the cancel screen's action bar, the remark screen's result, and the
 * single choice kept by the debunk screen's radios.
 */
package com.renrovel;

import static com.renrovel.ShopTest.next;
import static com.renrovel.ShopTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import com.google.gson.Gson;
import com.renrovel.activity.R;
import com.renrovel.app.activity.*;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.OrderShopInfo;
import com.renrovel.app.utils.AppUtils;
import com.renrovel.app.view.ItemOrderGlassView;

import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Minute precision matches the screens' time format, so a screen time can be compared to this
     * string directly.
     */
    static String now() {
        return AppUtils.getStringByDate(new Date(), "yyyy/MM/dd HH:mm");
    }

    /**
     * Accepts the minute taken before the screen was built or the minute after, because the clock
     * may cross a minute in between. For example, if before is 10:59, a screen showing 11:00 still
     * passes.
     */
    static void assertNow(String before, String prefix, String shown) {
        assertTrue(shown, Arrays.asList(prefix + before, prefix + now()).contains(shown));
    }

    /**
     * Only shop_id is set in the shop info, which is all the screens under test read from it.
     */
    static Intent order() {
        return new Intent().putExtra("try_sn", "T1").putExtra("selectDay", "2030/01/02 16:00")
                .putExtra("shop_info", new Gson().fromJson("{shop_id:'4'}", OrderShopInfo.class));
    }

    /**
     * The \A delimiter makes next() return the whole response as one UTF-8 string.
     * try-with-resources closes the stream even if reading fails.
     */
    static String get(String query) throws Exception {
        try (Scanner in = new Scanner(new URL("http://www.eyewear-shop.example/" + query).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void orderSuccessShowsTheOrderAndTryBoxAndOpensComplete() {
        // BookingTest.tryBox fills the try box with goods 1 and 2, which the success screen lists
        // as two rows.
        BookingTest.tryBox("1", "2");
        String before = now();
        AppTryToHomeSuccessActivity a = Robolectric.buildActivity(AppTryToHomeSuccessActivity.class, order()).setup().get();
        assertEquals("订单编号：T1", text(a, R.id.order_status_success_ordernum));
        assertEquals("上门时间：2030/01/02 16:00", text(a, R.id.order_status_success_tip_date));
        // The prefix "" requires the order-time view to hold the bare time, which is later
        // forwarded unchanged.
        String ordered = text(a, R.id.order_status_success_ordertime);
        assertNow(before, "", ordered);
        LinearLayout board = (LinearLayout) a.findViewById(R.id.order_status_success_glass_board_lin);
        assertEquals(2, board.getChildCount());
        ItemOrderGlassView second = (ItemOrderGlassView) board.getChildAt(1);
        assertEquals("镜2", second.getGlassName().getText().toString());
        assertEquals("￥12", second.getGlassPrice().getText().toString());
        // Both the checkbox and StaticInfo.addedGlasses must agree. The click that follows toggles
        // the model entry, not only the view.
        assertTrue(second.getCheckBox().isChecked() && StaticInfo.addedGlasses.get(1).isSelected());
        second.getCheckBox().performClick();
        assertFalse(StaticInfo.addedGlasses.get(1).isSelected());

        a.findViewById(R.id.footer_button).performClick();
        Intent complete = shadowOf(a).getNextStartedActivity();
        assertEquals(AppCompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals("T1", complete.getStringExtra("try_sn"));
        assertEquals("2030/01/02 16:00", complete.getStringExtra("selectDay"));
        // The completion screen receives the order time exactly as the success screen showed it.
        assertEquals(ordered, complete.getStringExtra("currentTime"));
        assertEquals("4", ((OrderShopInfo) complete.getSerializableExtra("shop_info")).getShop_id());
    }

    @Test
    public void completeSendsTheRatedCommentForCheckedGlassesAndTakesAComplaint() throws Exception {
        TestHost.start();
        BookingTest.tryBox("1", "2");
        StaticInfo.addedGlasses.get(0).setSelected(true); // as the success screen left them
        String before = now();
        AppCompleteActivity a = Robolectric.buildActivity(AppCompleteActivity.class,
                order().putExtra("currentTime", "2030/01/01 10:00")).setup().get();
        assertEquals("订单编号：T1", text(a, R.id.order_complete_ordernum));
        assertEquals("下单时间：2030/01/01 10:00", text(a, R.id.order_complete_ordertime));
        // The completion time is the current time, shown with its label prefix.
        assertNow(before, "完成时间：", text(a, R.id.order_complete_tip_date));

        a.findViewById(R.id.footer_button).performClick();
        // With no comment typed, the footer shows a toast and nothing is sent.
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        ((RatingBar) a.findViewById(R.id.order_complete_ratingbar1)).setRating(4);
        ((RatingBar) a.findViewById(R.id.order_complete_ratingbar2)).setRating(5);
        ((EditText) a.findViewById(R.id.order_complete_comment_edit)).setText("镜框轻，验光细致");
        // The second radio maps to medium_score=1, with good and poor left at 0.
        a.findViewById(R.id.order_complete_radio2).performClick(); // medium
        a.findViewById(R.id.footer_button).performClick();
        assertTrue(TestHost.await(() -> "评价提交成功".equals(ShadowToast.getTextOfLatestToast())));
        // The request as sent is read back from the log under tag "cccc", and its query must carry
        // goods 1, shop 4, both ratings as floats and the medium choice.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("cccc");
        String sent = logs.get(logs.size() - 1).msg;
        assertTrue(sent, sent.contains("goods_id=1&") && sent.contains("shop_id=4&")
                && sent.contains("spec_score=4.0&service_score=5.0&good_score=0&medium_score=1&poor_score=0&"));
        // Asking the server confirms that the comment reached both shop 4 and goods 1.
        assertTrue(get("shop_comment.php?shop_id=4&count=1&start=0").contains("镜框轻，验光细致"));
        assertTrue(get("goods_comment.php?goods_id=1&count=1&start=0").contains("镜框轻，验光细致"));
        // Goods 2 must not have received it, even with up to nine of its comments fetched.
        assertFalse(get("goods_comment.php?goods_id=2&count=9&start=0").contains("镜框轻，验光细致"));

        a.findViewById(R.id.order_complete_complain_lin).performClick();
        AppComplainActivity complain = next(a, AppComplainActivity.class);
        complain.findViewById(R.id.complain_radio2).performClick();
        complain.findViewById(R.id.footer_button).performClick();
        // The complaint screen ends with result code 4444, and its result intent carries the
        // chosen reason.
        assertEquals(4444, shadowOf(complain).getResultCode());
        // The result is delivered against a new intent for the complaint screen, matching the
        // request the completion screen made.
        shadowOf(a).receiveResult(new Intent(a, AppComplainActivity.class), 4444, shadowOf(complain).getResultIntent());
        assertEquals("上门不准时", text(a, R.id.order_complete_complain_text));
    }

    @Test
    public void cancelledOrderRemarkAndDebunkScreens() {
        AppTryToHomeCancelActivity cancel = Robolectric.buildActivity(AppTryToHomeCancelActivity.class).setup().get();
        assertEquals("订单状态", cancel.getActionBarTitle().getText().toString());
        TextView center = new TextView(cancel), right = new TextView(cancel);
        // The bar is set twice with the same views, so that a second call can be seen to leave
        // each view with a single parent entry.
        for (int i = 0; i < 2; i++) { // the bar set twice holds each view once
            cancel.setTakeAwayActionBar(null, "订单状态", null, center, null, null, "", null, right);
        }
        // The centre view's parent holds only that view, so the second call did not add a copy.
        assertEquals(1, ((LinearLayout) center.getParent()).getChildCount());
        assertEquals(5, cancel.getActionBarRightLayout().getChildCount());

        AppOrderRemarkActivity remark = Robolectric.buildActivity(AppOrderRemarkActivity.class).setup().get();
        remark.findViewById(R.id.footer_button).performClick();
        assertEquals("请输入备注信息！", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.app_activity_remark_edit)).setText("下午三点后在家");
        remark.findViewById(R.id.footer_button).performClick();
        // Result code 1002 returns the typed remark in the "remark" extra.
        assertEquals(1002, shadowOf(remark).getResultCode());
        assertEquals("下午三点后在家", shadowOf(remark).getResultIntent().getStringExtra("remark"));

        ActivityController<AppDebunkActivity> c = Robolectric.buildActivity(AppDebunkActivity.class).setup();
        int[] radios = { R.id.complain_radio1, R.id.complain_radio2, R.id.complain_radio3, R.id.complain_radio4 };
        // The first radio starts selected.
        assertTrue(c.get().findViewById(radios[0]).isSelected());
        // Picking index 2 and then index 1 shows that a later pick clears the earlier one in
        // either direction, leaving exactly one radio selected.
        for (int pick : new int[] { 2, 1 }) {
            c.get().findViewById(radios[pick]).performClick();
            for (int i = 0; i < 4; i++) {
                assertEquals(i == pick, c.get().findViewById(radios[i]).isSelected());
            }
        }
    }
}
