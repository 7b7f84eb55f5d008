/*
 * Exercises the appointment screen under Robolectric after TestHost.start: choosing a day and time
 * slot, sending the try-on order for the glasses in the shared try box, editing the service
 * address through relocation and field checks, and the login shortcut. Helpers open the screen and
 * wait for its times, open the slot popup, and refill StaticInfo.addedGlasses. The tests share
 * static state (the try box, savedLocation, httpRoot), so each sets what it needs first; the last
 * one points httpRoot at a local HttpServer and puts it back in finally.
 */
package com.renrovel;

import static com.renrovel.ShopTest.next;
import static com.renrovel.ShopTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.*;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.renrovel.activity.R;
import com.renrovel.app.activity.*;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassInfo;
import com.renrovel.app.dto.OrderShopInfo;
import com.renrovel.app.dto.SavedLocation;
import com.renrovel.app.utils.AppUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    /**
     * PICK is the selected-time label for a day with slots but no choice yet; NONE is the label
     * for a day without slots.
     */
    static final String PICK = "--请选择预约上门时间--", NONE = "--没有可预约上门时间--";

    /**
     * Waits until the label starts with "--", as PICK and NONE both do; asserting the await's
     * result turns a timeout into a failure.
     */
    static AppAppointTimeActivity open() {
        final AppAppointTimeActivity a = Robolectric.buildActivity(AppAppointTimeActivity.class, new Intent()).setup().get();
        assertTrue(TestHost.await(() -> text(a, R.id.appoint_time_selected_text).startsWith("--")));
        return a;
    }

    static ListView slots(AppAppointTimeActivity a) {
        // Tapping the selected-time row opens a popup; the slot list is read from the latest popup
        // window the shadow application recorded.
        a.findViewById(R.id.appoint_time_selected_lin).performClick();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_appoint_time_list);
    }

    static void tryBox(String... ids) {
        // The shared try box is cleared first, so no glasses are left over from another test;
        // called with no ids it leaves the box empty.
        StaticInfo.addedGlasses.clear();
        for (String id : ids) {
            // Gson's lenient parsing accepts the single quotes and bare keys; id "3" gives img
            // images/goods/3.jpg, bn 镜3 and price 13.
            StaticInfo.addedGlasses.add(new Gson().fromJson("{id:'" + id + "',img:'images/goods/" + id + ".jpg',bn:'镜" + id + "',price:'1" + id + "'}", GlassInfo.class));
        }
    }

    @Test
    public void bookingPicksDaySlotAndOrdersTheTryBox() {
        TestHost.start();
        SavedLocation saved = new SavedLocation();
        saved.setAddr("上海市浦东新区世纪大道100号");
        saved.setProvince("上海市");
        saved.setCity("上海市");
        saved.setDistrict("浦东新区");
        StaticInfo.savedLocation = saved;
        tryBox("3", "8");
        AppAppointTimeActivity a = open();
        String[] days = AppUtils.getCurrentAndAfterDay();
        // Index 3 of AppUtils.getCurrentAndAfterDay is the fourth day, the label on the fourth-day
        // button.
        assertEquals(days[3], text(a, R.id.appoint_time_four_date));
        assertEquals(saved.getAddr(), text(a, R.id.appoint_time_service_addr));

        a.findViewById(R.id.submitBtn).performClick(); // no slot picked: no order
        assertEquals("请选择预约上门时间", ShadowToast.getTextOfLatestToast());

        // Picking a day sets the label to PICK until a slot is chosen.
        a.findViewById(R.id.appoint_time_four_lin).performClick();
        assertEquals(PICK, text(a, R.id.appoint_time_selected_text));
        ListView list = slots(a);
        // The fourth day offers seven slots, and index 5 among them is 16:00.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("16:00", text(list.getAdapter().getView(5, null, list), R.id.item_appoint_time_text));
        list.performItemClick(null, 5, 5);
        assertEquals("16:00", text(a, R.id.appoint_time_selected_text));
        a.findViewById(R.id.submitBtn).performClick();
        // The order goes out asynchronously, so the test waits for the next activity instead of
        // checking at once.
        assertTrue(TestHost.await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent success = shadowOf(a).getNextStartedActivity();
        assertEquals(AppTryToHomeSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(success.getStringExtra("try_sn").startsWith("T"));
        assertEquals("4", ((OrderShopInfo) success.getSerializableExtra("shop_info")).getShop_id());
        // selectDay joins the current year and the day label, with 月 turned into a slash and 日
        // dropped, then the slot time.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "/" + days[3].replace("月", "/").replace("日", "") + " 16:00",
                success.getStringExtra("selectDay"));

        // the server booked the fourth day's 16:00 ("four" is that day's key)
        AppAppointTimeActivity again = open();
        again.findViewById(R.id.appoint_time_four_lin).performClick();
        ListView left = slots(again);
        // Seven slots minus the one just ordered leaves six.
        assertEquals(6, left.getAdapter().getCount());
        left.performItemClick(null, 0, 0);
        // With a slot chosen but the try box empty, the order must stop with the choose-glasses
        // message.
        tryBox();
        again.findViewById(R.id.submitBtn).performClick();
        assertTrue(TestHost.await(() -> ShadowToast.getTextOfLatestToast().contains("请先选择要试戴的眼镜")));
    }

    @Test
    public void addressEditRelocatesChecksFieldsAndReturnsThem() {
        TestHost.start();
        AppAppointTimeActivity a = open();
        a.findViewById(R.id.appoint_time_addr_update).performClick();
        AppAddrUpdateActivity edit = next(a, AppAddrUpdateActivity.class);
        // A network fix at these coordinates plus a shadow geocoder answer make the relocate tap
        // fill in a known address.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2990);
        fix.setLongitude(121.5030);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) edit.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "上海市杨浦区邯郸路220号");
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Arrays.asList(address));
        edit.findViewById(R.id.addr_update_relocate).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("上海市杨浦区邯郸路220号", text(edit, R.id.addr_update_addr));
        ((EditText) edit.findViewById(R.id.addr_update_addr)).setText("邯郸路");
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS); // one fix a tap: what is typed stays
        assertEquals("邯郸路", text(edit, R.id.addr_update_addr));
        edit.findViewById(R.id.addr_update_relocate).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("上海市杨浦区邯郸路220号", text(edit, R.id.addr_update_addr));

        String[] asked = { "请输入姓名", "请输入详细地址", "请输入联系电话" };
        int[] fields = { R.id.addr_update_username, R.id.addr_update_addr, R.id.addr_update_phone };
        String[] values = { "张三", "邯郸路220号", "13800138000" };
        ((EditText) edit.findViewById(R.id.addr_update_addr)).setText("");
        // Each submit names the first empty field, in the order name, address, phone; the test
        // then fills that field and submits again.
        for (int i = 0; i < 3; i++) {
            edit.findViewById(R.id.addr_update_submit_btn).performClick();
            assertEquals(asked[i], ShadowToast.getTextOfLatestToast());
            ((EditText) edit.findViewById(fields[i])).setText(values[i]);
        }
        // With all three fields filled, the edit screen finishes with result code 1001 and the
        // values in its result Intent.
        edit.findViewById(R.id.addr_update_submit_btn).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(1001, shadowOf(edit).getResultCode());
        // Robolectric does not route results on its own, so the edit screen's result is handed
        // back to the appointment screen by hand.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1001, shadowOf(edit).getResultIntent());
        assertEquals("张三", text(a, R.id.appoint_time_service_username));
        assertEquals("邯郸路220号", text(a, R.id.appoint_time_service_addr));
        assertEquals("13800138000", text(a, R.id.appoint_time_service_userphone));

        org.robolectric.android.controller.ActivityController<AppAddrUpdateActivity> left =
                Robolectric.buildActivity(AppAddrUpdateActivity.class).setup();
        shadowOf((LocationManager) left.get().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        left.get().findViewById(R.id.addr_update_relocate).performClick();
        left.pause().stop().destroy(); // gone before the fix: the relocate ends with it
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("", text(left.get(), R.id.addr_update_addr));
    }

    @Test
    public void quickLoginAsksForUserAndPasswordAndOpensRegister() {
        TestHost.start();
        AppAppointTimeActivity a = open();
        // The right action-bar text is the quick-login entry.
        assertEquals("快速登录", a.getActionBarRightText().getText().toString());
        a.getActionBarRightText().performClick();
        AppLoginActivity login = next(a, AppLoginActivity.class);
        // Login checks the user name before the password, one message per submit.
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入手机号/邮箱/用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_username)).setText("13800138000");
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_phone_fast_text).performClick();
        assertEquals("手机快速注册", next(login, AppRegisterActivity.class).getActionBarTitle().getText().toString());
    }

    /** A slow server without slots for a day, and order answers that are empty, not JSON, or missing. */
    @Test
    public void dayWithoutSlotsAndBrokenOrderAnswersShowTheirMessages() throws Exception {
        TestHost.start();
        final String[] order = { "" };
        // Port 0 lets the system pick a free port, which getAddress reads back for httpRoot.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // try_time.php answers 300 ms late with slots only under "second"; any other path gets
            // order[0], so the order answer can change between submits.
            boolean time = ex.getRequestURI().getPath().endsWith("try_time.php");
            try {
                Thread.sleep(time ? 300 : 0);
            } catch (InterruptedException e) {
            }
            String answer = time ? "{success:'1',second:['09:00']}" : order[0];
            byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            // A null answer gives status 404; a null or empty answer gives length -1, which
            // HttpServer sends as no body.
            ex.sendResponseHeaders(answer == null ? 404 : 200, answer == null || answer.isEmpty() ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // httpRoot is static and shared by all tests, so the old value is kept here and put back
        // in finally.
        String root = StaticInfo.httpRoot;
        StaticInfo.httpRoot = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            tryBox("1");
            AppAppointTimeActivity a = Robolectric.buildActivity(AppAppointTimeActivity.class, new Intent()).setup().get();
            a.findViewById(R.id.appoint_time_selected_lin).performClick(); // the times are still on their way
            assertEquals("暂无可预约的时间", ShadowToast.getTextOfLatestToast());
            a.findViewById(R.id.appoint_time_second_lin).performClick();
            assertTrue(TestHost.await(() -> PICK.equals(text(a, R.id.appoint_time_selected_text)))); // the day picked
            ListView list = slots(a);
            // The delayed answer gave the second day a single slot, 09:00.
            assertEquals(1, list.getAdapter().getCount());
            list.performItemClick(null, 0, 0);
            assertEquals("09:00", text(a, R.id.appoint_time_selected_text));

            String[] answers = { "", "<html>busy</html>", null };
            // An empty body shows connect_failure1, a non-JSON body shows data_error, and a 404
            // shows connect_failure.
            int[] messages = { R.string.connect_failure1, R.string.data_error, R.string.connect_failure };
            for (int i = 0; i < 3; i++) {
                order[0] = answers[i];
                // Reset so that the await below sees this submit's toast, not the previous one.
                ShadowToast.reset();
                a.findViewById(R.id.submitBtn).performClick();
                assertTrue(TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null));
                assertEquals(a.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            }
            a.findViewById(R.id.appoint_time_third_lin).performClick();
            // The third day had no key in the answer, so it shows NONE and its slot row only shows
            // a toast.
            assertEquals(NONE, text(a, R.id.appoint_time_selected_text));
            a.findViewById(R.id.appoint_time_selected_lin).performClick();
            assertEquals("暂无可预约的时间", ShadowToast.getTextOfLatestToast());
        } finally {
            StaticInfo.httpRoot = root;
            server.stop(0);
        }
    }
}
