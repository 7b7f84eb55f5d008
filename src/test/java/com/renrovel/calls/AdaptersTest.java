/*
 * Robolectric tests of two list adapters. Each adapter is given a list of picture paths through
 * setList, which sets its row count, and the tests build rows with getView and read their text and
 * image views. The cart adapter takes its row labels from entries stored with Global.addCart under
 * the keys "bn" and "price", so those calls come before any row is built. Each test calls
 * TestHost.start before building rows.
 */
package com.renrovel.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.phpdemp.ListCartAdapter;
import com.example.phpdemp.ListCategoryAdapter;
import com.fenvatra.db.Global;
import com.renrovel.TestHost;
import com.renrovel.activity.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Finds a view by id and reads its text; the cast throws ClassCastException if the id names a
     * view that is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cartRowsShowTheCartsNamesPricesAndPictures() {
        TestHost.start();
        ListCartAdapter adapter = new ListCartAdapter(ctx);
        // A new adapter has no rows until setList gives it a list.
        assertEquals(0, adapter.getCount());
        Global.addCart(ctx, "bn", "RX-1");
        Global.addCart(ctx, "price", "129");
        Global.addCart(ctx, "bn", "RX-2");
        // Three paths but only two "bn" entries and one "price" entry, so later rows have empty
        // labels. The padded second path belongs to the row whose picture is awaited below.
        adapter.setList(Arrays.asList("tryon/1.jpg", " tryon/2.jpg ", "tryon/3.jpg"));
        assertEquals(3, adapter.getCount());
        View first = adapter.getView(0, null, null);
        assertEquals("RX-1", text(first, R.id.text_glass_bn));
        assertEquals("129", text(first, R.id.text_glass_money));
        View second = adapter.getView(1, null, null);
        assertEquals("RX-2", text(second, R.id.text_glass_bn));
        // "price" holds one entry, so row 1 shows empty money text rather than repeating row 0's
        // price.
        assertEquals("", text(second, R.id.text_glass_money));
        assertEquals("", text(adapter.getView(2, null, null), R.id.text_glass_bn));
        ImageView img = (ImageView) second.findViewById(R.id.img_big_glass);
        // The picture is set later than getView returns, so the test waits through TestHost.await
        // for the drawable to appear.
        assertTrue(TestHost.await(() -> img.getDrawable() != null));
    }

    @Test
    public void categoryRowsShowThePriceLabels() {
        TestHost.start();
        ListCategoryAdapter adapter = new ListCategoryAdapter(ctx);
        adapter.setList(Arrays.asList("a.jpg", "b.jpg", "c.jpg", "d.jpg"));
        assertEquals(4, adapter.getCount());
        // Labels come from a price table inside the adapter with "元" appended: row 0 reads 89 and
        // row 2 reads 199.
        assertEquals("89元", text(adapter.getView(0, null, null), R.id.text_glasses));
        View row = adapter.getView(2, null, null);
        assertEquals("199元", text(row, R.id.text_glasses));
        assertTrue(TestHost.await(() -> ((ImageView) row.findViewById(R.id.img_big_glasses)).getDrawable() != null));
        // setItems replaces that table, and rows index it by position: row 3 now reads 259 and row
        // 0 reads 59.
        adapter.setItems(new int[] { 59, 99, 159, 259 });
        assertEquals("259元", text(adapter.getView(3, null, null), R.id.text_glasses));
        assertEquals("59元", text(adapter.getView(0, null, null), R.id.text_glasses));
    }
}
