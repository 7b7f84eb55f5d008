/*
 * Robolectric tests of the older screens. The first checks that the legacy main screen reads the
 * telephony device id into MainActivity.device_id, reveals its update view, and sends each button
 * to its target activity. The second checks that the school screen shows the school for the uid
 * saved through Global, and that an unknown uid gets a failure dialog whose button closes the
 * screen. The third checks that the detail screen loads the page chosen by the "index" extra and
 * shows the "title" extra, that the message screen inflates, and that the download-library
 * activity fills an options menu.
 */
package com.renrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvatra.DetailActivity;
import com.fenvatra.MessageActivity;
import com.fenvatra.SchoolActivity;
import com.fenvatra.db.Global;
import com.renrovel.activity.MainActivity;
import com.renrovel.activity.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * After the click, the main looper is idled 800 ms so that a start posted with a delay runs
     * before the started intent is read.
     */
    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void oldMainButtons() {
        TestHost.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("old-main");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup copies the faked device id into a static field, so later code can read it without
        // a Context.
        assertEquals("old-main", MainActivity.device_id);
        View update = main.findViewById(R.id.update_tv);
        // The update view starts hidden and becomes visible once the screen's check completes, so
        // the test awaits it.
        assertTrue(TestHost.await(() -> update.getVisibility() == View.VISIBLE));

        // Targets are compared by class name string, so the test does not need those activity
        // classes on its classpath.
        assertEquals("com.renrovel.activity.IntroActivity", click(main, R.id.iv_about_us).getComponent().getClassName());
        assertEquals("com.renrovel.activity.LikeActivity", click(main, R.id.iv_ilike).getComponent().getClassName());
        assertEquals("com.renrovel.activity.TryOnGlasses", click(main, R.id.ib_try_on_diy).getComponent().getClassName());
        assertEquals("com.example.uitest.WearGlassHelpActivity",
                click(main, R.id.ib_try_on_help).getComponent().getClassName());
    }

    /** The school of the saved uid; an unknown uid gets the failure dialog, whose button closes the screen. */
    @Test
    public void schoolOfTheSavedUser() {
        TestHost.start();
        Context app = RuntimeEnvironment.getApplication();
        // The uid is saved before the screen is built, because the screen reads it during setup.
        Global.setUid(app, "1002");
        SchoolActivity school = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        TextView text = (TextView) school.findViewById(R.id.text_school);
        assertTrue(TestHost.await(() -> "同济大学".equals(text.getText().toString())));

        // With uid "404" the lookup fails, and the screen shows an alert with the failure title
        // instead of a school.
        Global.setUid(app, "404");
        SchoolActivity none = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        assertTrue(TestHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("获取失败，请检查网络是否连接", shadowOf(failed).getTitle().toString());
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the button's handler run, and that handler finishes the screen.
        ShadowLooper.idleMainLooper();
        assertTrue(none.isFinishing());
    }

    @Test
    public void detailPagesMessageAndDownloadLibrary() {
        String[] pages = { "about.html", "persue.html", "quality.html", "contactus.html", "join_us.html" };
        // Index i selects pages[i], so the order of the array must match the order the detail
        // screen uses. For example, index 3 loads "contactus.html".
        for (int i = 0; i < pages.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                    .putExtra("index", i).putExtra("title", "页" + i);
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
            assertEquals("http://www.campus-app.example/" + pages[i],
                    shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadedUrl());
            assertEquals("页" + i, ((TextView) detail.findViewById(R.id.title)).getText().toString());
        }
        // The message screen is only checked to inflate a layout that holds the score view.
        assertNotNull(Robolectric.buildActivity(MessageActivity.class).setup().get().findViewById(R.id.text_score));

        me.key.dowloadlibrary.MainActivity library = Robolectric
                .buildActivity(me.key.dowloadlibrary.MainActivity.class).setup().get();
        Menu menu = new RoboMenu(library); // what the framework hands the activity to fill
        // The method must return true, or the framework would not show the menu it filled.
        assertTrue(library.onCreateOptionsMenu(menu));
        assertEquals(library.getString(R.string.menu_settings), menu.findItem(R.id.action_settings).getTitle().toString());
    }
}
