/*
 * Starts at the splash screen, which starts AppMainActivity and finishes once the looper has run
 * two seconds. The main screen is then built from that intent. The home fragment, found by its tab
 * name tag, must be visible with the address view in the action bar center.
 * StaticInfo.mCurFragmentTag tracks the shown tab, and tapping the user tab switches it and the
 * title.
 */
package com.renrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renrovel.activity.R;
import com.renrovel.activity.StartAPPActivity;
import com.renrovel.app.activity.AppMainActivity;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.fragment.HomeFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensTheHomeTabAndTheUserTabSwitches() {
        TestHost.start();
        StartAPPActivity splash = Robolectric.buildActivity(StartAPPActivity.class).setup().get();
        // Nothing is started before the delay has passed.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, next).setup().get();
        // The home fragment is looked up with the tab_home string as its tag.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.tab_home));
        assertTrue(home.isVisible());
        assertNotNull(main.getActionBarCenterLayout().findViewById(R.id.app_activity_home_top_addr_text));
        assertEquals(main.getString(R.string.tab_home), StaticInfo.mCurFragmentTag);

        main.findViewById(R.id.main_tab_user).performClick();
        assertEquals(main.getString(R.string.tab_user), StaticInfo.mCurFragmentTag);
        assertEquals("个人中心", main.getActionBarTitle().getText().toString());
    }
}
