/*
 * Exercises the download record table through one DownLoadDBhelper on the test application. Rows
 * are added per id, then sizes and status are updated and read back, lists are filled by category
 * and by theme, and rows are deleted. Each step reads what earlier steps wrote, so the order of
 * calls matters.
 */
package com.renrovel.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvefen.util.DownLoadDBhelper;
import com.solvefen.util.GlobalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownLoadDBhelperTest {

    @Test
    public void recordsSizesStatusAndDownloadedLists() {
        DownLoadDBhelper db = new DownLoadDBhelper(RuntimeEnvironment.getApplication());
        assertTrue(db.add("7", "1", "a.apk", "sun", "c1", "Sun") > 0);
        db.add("8", "2", "b.apk", "sun", "c1", "Sun");
        db.add("9", "2", "c.apk", "frame", "c2", "Frame");
        // Adding id 9 twice keeps two rows: add does not replace a duplicate, as the record count
        // of 2 shows.
        db.add("9", "2", "c.apk", "frame", "c2", "Frame");
        assertEquals(2, db.query_download_record("9"));
        assertEquals(0, db.query_download_record("10"));

        // A row whose sizes were never set reads 0 for both the download size and the file size.
        assertEquals(0, db.query_download_size("7"));
        assertEquals(0, db.query_f_size("7"));
        // Updates return the number of rows changed: 1 for id 7 and 0 for an id that has no row.
        assertEquals(1, db.update_download_size("7", "512", "2048"));
        assertEquals(0, db.update_download_size("10", "1", "1"));
        assertEquals(512, db.query_download_size("7"));
        assertEquals(2048, db.query_f_size("7"));

        // A freshly added row reads DOWNLOADING, and an id with no row reads UN_DOWNLOAD.
        assertEquals(GlobalUtils.DOWNLOADING, db.query_download_status("7"));
        assertEquals(GlobalUtils.UN_DOWNLOAD, db.query_download_status("10"));
        db.update_download_status("7", String.valueOf(GlobalUtils.DOWNLOADED));
        assertEquals(GlobalUtils.DOWNLOADED, db.query_download_status("7"));

        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // The list is appended to, not cleared. Category c1 gives two rows, and c2 then adds its
        // two for four in all. Rows come back whatever their status, since b.apk was never marked
        // downloaded.
        db.query_all_downloaded(list, "c1");
        assertEquals(2, list.size());
        assertEquals("2048", list.get(0).get("f_size"));
        assertEquals("b.apk", list.get(1).get("name"));
        db.query_all_downloaded(list, "c2");
        assertEquals(4, list.size());
        list.clear();
        // One row per theme: the four rows hold only sun and frame, with frame second.
        db.query_all_title(list);
        assertEquals(2, list.size());
        assertEquals("frame", list.get(1).get("theme"));

        // del_tb removes every row with the id, both copies of 9 here, and returns that count;
        // clr_tb then deletes the two rows that remain.
        assertEquals(2, db.del_tb("9"));
        assertEquals(2, db.clr_tb());
    }
}
