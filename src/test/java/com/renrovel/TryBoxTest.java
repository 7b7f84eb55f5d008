/*
 * Exercises the try-at-home box screens, which show the glasses held in the static list
 * StaticInfo.addedGlasses as grid cells. setUp refills that list with two glasses priced 368 and
 * 298.5 before every test, because the static list outlives each test. The pre-book screen must
 * show six cells with the empty ones hiding their message and clear button, total the prices, drop
 * a glass when its clear button is pressed, and open the shop list and booking screens. The
 * go-home-try screen shows the same grid but must leave the list unchanged when clear is pressed.
 */
package com.renrovel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.activity.AppAppointTimeActivity;
import com.renrovel.app.activity.AppGlassShopListActivity;
import com.renrovel.app.activity.AppGoHomeTryActivity;
import com.renrovel.app.activity.AppPreBookGlassActivity;
import com.renrovel.app.constant.StaticInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TryBoxTest {

    @Before
    public void setUp() {
        TestHost.start();
        StaticInfo.addedGlasses.clear();
        // The cells show these two as 镜1 and 镜2.
        StaticInfo.addedGlasses.add(GlassDetailTest.glass("1", "368"));
        StaticInfo.addedGlasses.add(GlassDetailTest.glass("2", "298.5"));
    }

    static View cell(Activity a, int i) {
        // Idles the main looper first so a grid change caused by a click is laid out before the
        // child is read.
        ShadowLooper.idleMainLooper();
        return ((GridView) a.findViewById(R.id.app_activity_gohometry_gride)).getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void preBookShowsTheBoxTotalClearsAndOpensShopsAndBooking() {
        AppPreBookGlassActivity a = Robolectric.buildActivity(AppPreBookGlassActivity.class).setup().get();
        // Six cells although only two glasses are held; the rest are empty slots.
        assertEquals(6, ((GridView) a.findViewById(R.id.app_activity_gohometry_gride)).getChildCount());
        // 368 + 298.5 = 666.5.
        assertEquals("合计：￥666.5", text(a.getWindow().getDecorView(), R.id.app_activity_gohometry_footer_Text));
        assertEquals("镜1", text(cell(a, 0), R.id.gohometry_grid_item_name));
        assertEquals("￥298.5", text(cell(a, 1), R.id.gohometry_grid_item_price));
        // Cell 2 comes after the two glasses, so it is an empty slot with no message and no clear
        // button.
        assertEquals(View.INVISIBLE, cell(a, 2).findViewById(R.id.gohometry_grid_item_message).getVisibility());
        assertEquals(View.GONE, cell(a, 2).findViewById(R.id.gohometry_grid_item_clear_img).getVisibility());

        // Clearing cell 0 removes glass 1 from the shared list; the remaining glass moves up to
        // cell 0 and the total drops to 298.5.
        cell(a, 0).findViewById(R.id.gohometry_grid_item_clear_img).performClick();
        assertEquals(1, StaticInfo.addedGlasses.size());
        assertEquals("镜2", text(cell(a, 0), R.id.gohometry_grid_item_name));
        assertEquals("合计：￥298.5", text(a.getWindow().getDecorView(), R.id.app_activity_gohometry_footer_Text));
        // Cell 1 has become an empty slot.
        assertEquals(View.INVISIBLE, cell(a, 1).findViewById(R.id.gohometry_grid_item_message).getVisibility());

        a.findViewById(R.id.app_activity_gohometry_footer_btn).performClick();
        // getNextStartedActivity takes the recorded intent off the record, so the next check sees
        // the booking screen's intent.
        assertEquals(AppGlassShopListActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.app_activity_gohometry_footer_btn1).performClick();
        assertEquals(AppAppointTimeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goHomeTryShowsTheSameGridAndIgnoresClear() {
        AppGoHomeTryActivity a = Robolectric.buildActivity(AppGoHomeTryActivity.class).setup().get();
        assertEquals("镜2", text(cell(a, 1), R.id.gohometry_grid_item_name));
        cell(a, 0).findViewById(R.id.gohometry_grid_item_clear_img).performClick();
        // Both glasses remain because this screen ignores clear.
        assertEquals(2, StaticInfo.addedGlasses.size());
    }
}
