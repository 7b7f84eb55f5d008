/*
 * Tests the home screen of AppMainActivity: its buttons and the app update flow. The test server
 * reports a newer version than the installed one, so the update text appears. Accepting the update
 * queues a DownloadManager request. play then acts as the download provider: it changes that row's
 * status and announces the change, after which the app broadcasts a downloading action with a
 * numeric status that lastStatus reads.
 */
package com.renrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvatra.db.UpdateApkReceiver;
import com.renrovel.activity.IntroActivity;
import com.renrovel.activity.R;
import com.renrovel.app.activity.AppMainActivity;
import com.renrovel.app.fragment.HomeFragment;
import com.solvefen.util.Interface;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private AppMainActivity main;

    private AppMainActivity home() {
        TestHost.start();
        // Keeps the activity in main so that click and acceptUpdate work on it.
        return main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // Buttons open their screens only after the looper runs. The started intent is read from
        // the application, so it is caught whichever context started it.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The "有新版本" text, then "确定" in the question it asks. */
    private void acceptUpdate() {
        View update = main.findViewById(R.id.update_tv);
        // The update text shows only after the version check is answered.
        assertTrue(TestHost.await(() -> update.getVisibility() == View.VISIBLE));
        update.performClick();
        // A ProgressDialog is also an AlertDialog, so it is excluded to get the question dialog.
        assertTrue(TestHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work, so the download request exists before the caller looks for
        // it.
        ShadowLooper.idleMainLooper();
    }

    private static DownloadManager downloads() {
        return (DownloadManager) Interface.CONTEXT.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** Plays the provider: row id gets the status (or is gone, status -1) and changes are announced; the status Navi last sent. */
    private static int play(long id, int status) {
        if (status < 0) {
            // A negative status removes the row, as when the download no longer exists.
            downloads().remove(id);
        } else {
            shadowOf(shadowOf(downloads()).getRequest(id)).setStatus(status);
        }
        // The change is announced on the row's downloads URI, and the app reacts once the looper
        // runs.
        Interface.CONTEXT.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        ShadowLooper.idleMainLooper();
        return lastStatus();
    }

    private static int lastStatus() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast must be the downloading action. Its status extra reads 0 when
        // absent.
        assertEquals("com.solvefen.download.downloading", sent.get(sent.size() - 1).getAction());
        return sent.get(sent.size() - 1).getIntExtra("status", 0);
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        home();
        View update = main.findViewById(R.id.update_tv);
        assertTrue(TestHost.await(() -> update.getVisibility() == View.VISIBLE)); // server 2, app 1

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, click(R.id.iv_about_us)).setup().get();
        assertEquals("关于我们", ((TextView) intro.findViewById(R.id.text_introduce)).getText().toString());
        // The about screen loads article 54 under the home fragment's host URL.
        assertEquals(HomeFragment.host_url + "mobile/article.php?id=54",
                shadowOf((WebView) intro.findViewById(R.id.web_intor_glass)).getLastLoadedUrl());
        intro.findViewById(R.id.ib_goback).performClick();
        assertTrue(intro.isFinishing());

        assertEquals("com.renrovel.activity.LikeActivity", click(R.id.iv_ilike).getComponent().getClassName());
        assertEquals("com.renrovel.activity.TryOnGlasses", click(R.id.ib_try_on_diy).getComponent().getClassName());
        assertEquals("com.renrovel.app.activity.AppGlassShopListActivity",
                click(R.id.ib_try_on_help).getComponent().getClassName());
    }

    /** "确定" -> DownloadManager request; its success reaches the receiver, which installs the file. */
    @Test
    public void updateDownloadsAndInstalls() {
        home();
        acceptUpdate();
        // Request 0 is the first queued download. Its file goes under FILE_DOWNLOAD_PATH with the
        // APK's name.
        DownloadManager.Request request = shadowOf(downloads()).getRequest(0);
        assertEquals("https://www.eyewear-shop.example/renrovel_v2.apk", shadowOf(request).getUri().toString());
        String file = Interface.FILE_DOWNLOAD_PATH + "renrovel_v2.apk";
        assertEquals(file, shadowOf(request).getDestination().getPath());

        // Success is sent as 102, and the receiver then starts a package-archive view of the
        // downloaded file.
        assertEquals(102, play(0, DownloadManager.STATUS_SUCCESSFUL));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(file, install.getData().getPath());
    }

    /** The same version on both sides: no update mark, and the check says so. */
    @Test
    public void sameVersionIsUpToDate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the installed versionCode to 2 before the screen starts makes the installed and
        // server versions equal.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // The right action bar button checks for updates on request and toasts the up-to-date
        // message.
        home().getActionBarRight().performClick();
        assertTrue(TestHost.await(() -> "已更新到最新".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, main.findViewById(R.id.update_tv).getVisibility());
    }

    /** DownloadUpdate's mapping as Navi sends it; the receiver installs only on success of its own action. */
    @Test
    public void downloadStatusesAndTheReceiversCheck() {
        home();
        acceptUpdate();
        // Pending and paused are both sent as 103, running as 104 and failed as 107. The failed
        // row is removed, and nothing is installed.
        assertEquals(103, play(0, DownloadManager.STATUS_PENDING));
        assertEquals(103, play(0, DownloadManager.STATUS_PAUSED));
        assertEquals(104, play(0, DownloadManager.STATUS_RUNNING));
        assertEquals(107, play(0, DownloadManager.STATUS_FAILED));
        assertEquals(0, shadowOf(downloads()).getRequestCount()); // the failed row is removed
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Each accept queues a new request, so this one gets id 1, which play then removes,
        // yielding 108.
        acceptUpdate();
        assertEquals(108, play(1, -1)); // not exist
        // With no active network, the next request reports 105 right away, without play.
        shadowOf((ConnectivityManager) Interface.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        acceptUpdate();
        assertEquals(105, lastStatus()); // waiting for a network

        // A status of 102 under a different action must start nothing.
        Intent other = new Intent("com.solvefen.download.other").putExtra("status", 102).putExtra("path", "/x.apk");
        new UpdateApkReceiver().onReceive(RuntimeEnvironment.getApplication(), other);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
