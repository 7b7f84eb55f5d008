/*
 * Tests DownloadSys against the system DownloadManager as Robolectric shadows it. Requests are
 * enqueued directly and their status set through the shadow, then DownloadSys lists them, looks
 * them up by URL and cancels them. A second test checks that DownloadWorker keeps a single content
 * observer on the downloads URI however often it is started. Both tests get their context from
 * Interface.CONTEXT.
 */
package com.renrovel.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.solvefen.download.DownloadInfo;
import com.solvefen.download.DownloadReq;
import com.solvefen.download.DownloadSys;
import com.solvefen.download.DownloadWorker;
import com.solvefen.util.Interface;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadSysTest {
    private static final String APK = "http://www.app-vendor.example/update.apk";

    /** A download as a phone keeps it: into a file (here one that is not there). */
    private static DownloadManager.Request request(String url, String title) {
        // The destination file lies under a directory that does not exist.
        return new DownloadManager.Request(Uri.parse(url)).setTitle(title)
                .setDestinationUri(Uri.fromFile(new File("/missing/" + title + ".apk")));
    }

    @Test
    public void listLookupByUriAndCancel() {
        DownloadManager dm = (DownloadManager) Interface.CONTEXT.getSystemService(Context.DOWNLOAD_SERVICE);
        long done = dm.enqueue(request(APK, "update"));
        // Two requests share one URL; a lookup by that URL returns the first of them that is still
        // listed.
        long again = dm.enqueue(request(APK, "again"));
        long other = dm.enqueue(request(APK + "?v=2", "other"));
        shadowOf(shadowOf(dm).getRequest(done)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(dm).getRequest(other)).setStatus(DownloadManager.STATUS_RUNNING);

        // The list keeps enqueue order: entry 0 is the first request, named by its title.
        ArrayList<DownloadInfo> list = DownloadSys.getSysDownloadList();
        assertEquals(3, list.size());
        assertEquals(done, list.get(0).mDownloadId);
        assertEquals("update", list.get(0).mName);
        // the finished download's file is not there: it reads as failed
        DownloadInfo info = DownloadSys.getDownloadInfo(APK);
        // Although the request was marked successful, the lookup reports STATUS_FAILED because its
        // destination file is absent.
        assertEquals(done, info.mDownloadId);
        assertEquals(DownloadManager.STATUS_FAILED, info.mStatus);
        assertEquals(DownloadManager.STATUS_RUNNING, DownloadSys.getDownloadInfo(APK + "?v=2").mStatus);
        // A URL that no request uses gives null, not an empty info object.
        assertNull(DownloadSys.getDownloadInfo(APK + "?v=3"));

        // cancel removes the first request for the URL, so the next lookup finds the second one.
        DownloadSys.cancel(APK);
        assertEquals(again, DownloadSys.getDownloadInfo(APK).mDownloadId);
        DownloadSys.cancel(APK);
        // With no request left for the URL, cancelling again does not throw and leaves the other
        // URL's request listed.
        DownloadSys.cancel(APK);
        assertNull(DownloadSys.getDownloadInfo(APK));
        assertEquals(1, DownloadSys.getSysDownloadList().size());
    }

    /** A worker started again for its pending download watches it with one observer. */
    @Test
    public void restartedWorkerKeepsOneObserver() {
        // The callback does nothing; only the observer count is checked.
        DownloadWorker worker = new DownloadWorker(new DownloadReq(APK, Interface.FILE_DOWNLOAD_PATH, null, info -> { }));
        worker.start();
        worker.start();
        // A second start must not add another observer on the downloads URI.
        assertEquals(1, shadowOf(Interface.CONTEXT.getContentResolver())
                .getContentObservers(Uri.parse("content://downloads/my_downloads")).size());
    }
}
