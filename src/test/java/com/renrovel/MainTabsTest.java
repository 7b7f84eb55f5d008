/*
 * Robolectric tests of the main screen's tab switching and of how it fills the home address. The
 * first test puts a saved address in shared preferences with auto-location off, and checks that
 * the home tab shows it and rebuilds StaticInfo.savedLocation. The same test shows that a tab
 * switch is refused while StaticInfo.isFragmentSwitchSuccess is false. The second test turns
 * auto-location on, fakes a network fix and geocoder result, and checks that the fix lands in
 * StaticInfo.mBdLocation and that its address is shown. Static fields are cleared before each
 * build, so every assertion reflects what that activity set.
 */
package com.renrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.renrovel.activity.R;
import com.renrovel.app.activity.AppMainActivity;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.utils.AppUtils;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Reads the address text held in the action bar's centre layout, where the home tab shows the
     * location.
     */
    private static String addr(AppMainActivity main) {
        return ((TextView) main.getActionBarCenterLayout().findViewById(R.id.app_activity_home_top_addr_text))
                .getText().toString();
    }

    /**
     * Tab fragments are looked up by a tag equal to the tab's string resource. Null means that tab
     * was never added.
     */
    private static Fragment tab(AppMainActivity main, int name) {
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(name));
    }

    /** Saved location handed to the home tab; a tap on the shown tab or during a switch does nothing. */
    @Test
    public void savedLocationOnHomeAndOneSwitchAtATime() {
        TestHost.start();
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.setSharePrefs("isAutoLocate", "0", app);
        AppUtils.setSharePrefs("addr", "上海市杨浦区淞沪路8号", app);
        AppUtils.setSharePrefs("district", "杨浦区", app);
        // Clearing the static first means the later district check passes only if the activity
        // rebuilt the saved location from preferences.
        StaticInfo.savedLocation = null;
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        assertEquals("上海市杨浦区淞沪路8号", addr(main));
        assertEquals("杨浦区", StaticInfo.savedLocation.getDistrict());

        Fragment home = tab(main, R.string.tab_home);
        main.findViewById(R.id.main_tab_home).performClick();
        // Clicking the tab already shown must keep the same fragment instance, not replace it.
        assertSame(home, tab(main, R.string.tab_home));

        StaticInfo.isFragmentSwitchSuccess = false; // a switch still under way
        // With the flag false, the click neither adds the other tab's fragment nor changes the
        // current tag.
        main.findViewById(R.id.main_tab_more).performClick();
        assertNull(tab(main, R.string.tab_more));
        assertEquals(main.getString(R.string.tab_home), StaticInfo.mCurFragmentTag);

        StaticInfo.isFragmentSwitchSuccess = true;
        // Once the flag is true, the same click switches tabs and sets the bar title.
        main.findViewById(R.id.main_tab_more).performClick();
        assertEquals(main.getString(R.string.tab_more), StaticInfo.mCurFragmentTag);
        assertEquals("更多", main.getActionBarTitle().getText().toString());
        main.findViewById(R.id.main_tab_home).performClick();
        // Going back home still shows the saved address rather than an empty bar.
        assertEquals("上海市杨浦区淞沪路8号", addr(main));
    }

    /** With auto location on, the LocationClient fix is kept and its address shown. */
    @Test
    public void autoLocateKeepsTheFixAndShowsItsAddress() throws Exception {
        TestHost.start();
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.setSharePrefs("isAutoLocate", "1", app);
        // A network-provider fix is faked, so the test expects this provider to feed
        // LocationClient.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2397);
        fix.setLongitude(121.4998);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "上海市浦东新区世纪大道100号");
        address.setLocality("上海市");
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Arrays.asList(address));
        // Nulling the static means the latitude check proves the activity stored a new location.
        StaticInfo.mBdLocation = null;

        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // Idling the main looper delivers the location callback that fills mBdLocation and the bar
        // text.
        ShadowLooper.idleMainLooper();
        assertEquals(31.2397, StaticInfo.mBdLocation.getLatitude(), 0);
        assertEquals("上海市", StaticInfo.mBdLocation.getCity());
        assertEquals("上海市浦东新区世纪大道100号", addr(main));
    }
}
