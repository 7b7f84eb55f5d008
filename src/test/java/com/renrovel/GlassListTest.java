/*
 * Walks one path across screens. From home it goes through the shop list into the glass grid,
 * which shows pages of eight and grows to sixteen on pull-up. A brand picked in the filter screen
 * narrows the grid to four. Opening the second of those glasses and adding it to the try box marks
 * its cell when the grid resumes. Helpers come from ShopTest, FilterTest and GlassDetailTest, and
 * the static try-box list is cleared first.
 */
package com.renrovel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renrovel.activity.R;
import com.renrovel.app.activity.*;
import com.renrovel.app.constant.StaticInfo;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GlassListTest {

    /** Home -> 帮你试戴 -> menu icon: the grid pages, a brand pick narrows it, a glass goes into the try box. */
    @Test
    public void listPagesFiltersOpensDetailAndMarksTheTryBox() {
        TestHost.start();
        StaticInfo.addedGlasses.clear();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.findViewById(R.id.ib_try_on_help).performClick();
        // The looper is idled a second so the shop list screen has been started before
        // ShopTest.next reads it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppGlassShopListActivity shops = ShopTest.next(main, AppGlassShopListActivity.class);
        shops.getActionBarRight().performClick();
        Intent open = shadowOf(shops).getNextStartedActivity();
        assertEquals(AppGlassListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<AppGlassListActivity> c = Robolectric.buildActivity(AppGlassListActivity.class, open).setup();
        AppGlassListActivity list = c.get();
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        assertTrue(TestHost.await(() -> grid.getAdapter().getCount() == 8));
        assertEquals("￥368", ShopTest.text(grid.getAdapter().getView(0, null, grid), R.id.item_pull_gridview_text));
        // Pull-up is called directly with null instead of a gesture, and the grid must then hold
        // two pages.
        list.onPullUpToRefresh(null);
        assertTrue(TestHost.await(() -> grid.getAdapter().getCount() == 16));

        list.getActionBarRightText().performClick();
        Intent filter = shadowOf(list).peekNextStartedActivityForResult().intent;
        AppFilterActivity f = Robolectric.buildActivity(AppFilterActivity.class, filter).setup().get();
        FilterTest.pick(f, R.id.app_activity_filter_rl2, 0); // 暴龙: glasses 1, 6, 13, 17
        f.findViewById(R.id.app_activity_filter_confirm_btn).performClick();
        // The filter result with code 1001 is handed back to the list for the request the list
        // made.
        shadowOf(list).receiveResult(filter, 1001, shadowOf(f).getResultIntent());
        assertTrue(TestHost.await(() -> grid.getAdapter().getCount() == 4));

        // Position 1 in the filtered grid is glass 6, the second of the four brand glasses.
        grid.performItemClick(null, 1, 1);
        AppGlassDetailActivity detail = ShopTest.next(list, AppGlassDetailActivity.class);
        assertEquals("6", detail.getGlassInfo().getId());
        GlassDetailTest.tryBoxDialog(detail).findViewById(R.id.rl_right).performClick();
        detail.finish();
        // After a pause and resume, cell 1 shows the selected background of a glass in the try
        // box, and cell 0 does not.
        c.pause().resume();
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("￥598", ShopTest.text(cell, R.id.item_pull_gridview_text));
        assertEquals(R.drawable.around_translate_shape, shadowOf(cell.getBackground()).getCreatedFromResId());
        assertNotEquals(R.drawable.around_translate_shape,
                shadowOf(grid.getAdapter().getView(0, null, grid).getBackground()).getCreatedFromResId());
    }
}
