/*
 * Drives the filter screen through Robolectric and checks what it shows and returns. pick opens a
 * row's category list, clicks an item there and feeds that list's result back into the filter
 * screen. The test then checks the row texts, the extras each opened list received, and what
 * confirm and clear return. Every test first calls TestHost.start().
 */
package com.renrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.activity.AppCategoryListActivity;
import com.renrovel.app.activity.AppFilterActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** Taps the row (nothing happens until filter.php answered) and picks the item in the list it opens. */
    static Intent pick(AppFilterActivity f, int row, int item) {
        // The tap is part of the awaited condition, so each check taps again. The condition holds
        // once a started-for-result intent is queued, and peek leaves it queued for the get below.
        assertTrue(TestHost.await(() -> {
            f.findViewById(row).performClick();
            return shadowOf(f).peekNextStartedActivityForResult() != null;
        }));
        ShadowActivity.IntentForResult opened = shadowOf(f).getNextStartedActivityForResult();
        // The list is built from the same intent the filter screen sent, so it sees the same
        // extras, such as filterList or flag.
        AppCategoryListActivity list = Robolectric.buildActivity(AppCategoryListActivity.class, opened.intent).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.app_activity_category_list);
        // Clicking position item must finish the list with result code 1002. That code and the
        // list's result intent are then delivered back to the filter screen as if the list had
        // returned.
        lv.performItemClick(null, item, item);
        assertTrue(list.isFinishing());
        assertEquals(1002, shadowOf(list).getResultCode());
        shadowOf(f).receiveResult(opened.intent, 1002, shadowOf(list).getResultIntent());
        // Returned so callers can inspect the extras the row sent, or replay another result for
        // the same request.
        return opened.intent;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void picksComeBackIntoTheirRowsAndConfirmReturnsThem() {
        AppFilterActivity f = Robolectric.buildActivity(AppFilterActivity.class).setup().get();
        // Row rl0 with item 1 selects the second of the three people options, and that option
        // becomes the row's text.
        Intent people = pick(f, R.id.app_activity_filter_rl0, 1);
        assertEquals(Arrays.asList("男士", "女士", "儿童"), people.getStringArrayListExtra("filterList"));
        assertEquals("女士", text(f, R.id.app_activity_filter_selected_people_text));
        Intent brand = pick(f, R.id.app_activity_filter_rl2, 0);
        assertEquals(3, brand.getIntExtra("flag", 0));
        assertEquals("暴龙", text(f, R.id.app_activity_filter_selected_pp_text));
        // Picking a brand leaves the category row empty.
        assertEquals("", text(f, R.id.app_activity_filter_selected_cl_text));
        // A pick left with Back changes nothing.
        shadowOf(f).receiveResult(brand, Activity.RESULT_CANCELED, null);
        assertEquals("暴龙", text(f, R.id.app_activity_filter_selected_pp_text));

        ((CheckBox) f.findViewById(R.id.app_activity_filter_checkbox)).setChecked(true);
        // With the check box ticked, confirm finishes with code 1001. The result carries each
        // row's text, and isSelected and isFilter are both true.
        f.findViewById(R.id.app_activity_filter_confirm_btn).performClick();
        assertTrue(f.isFinishing());
        assertEquals(1001, shadowOf(f).getResultCode());
        Intent result = shadowOf(f).getResultIntent();
        assertEquals("女士", result.getCharSequenceExtra("people").toString());
        assertEquals("", result.getCharSequenceExtra("category").toString());
        assertEquals("暴龙", result.getCharSequenceExtra("brand").toString());
        assertTrue(result.getBooleanExtra("isSelected", false) && result.getBooleanExtra("isFilter", false));

        AppFilterActivity cleared = Robolectric.buildActivity(AppFilterActivity.class).setup().get();
        // A fresh screen with no picks: clear finishes with RESULT_CANCELED.
        cleared.findViewById(R.id.app_activity_filter_clear_btn).performClick();
        assertTrue(cleared.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cleared).getResultCode());
    }
}
