/*
 * Robolectric test of the location-change screen opened from the home tab's address bar. It fakes
 * a GPS fix and the geocoder's reverse lookup, then goes through three flows: toggling the
 * auto-location switch, which writes a shared preference and swaps the track drawable; relocating,
 * which stores the geocoded address in StaticInfo.savedLocation and in preferences; and searching
 * for a place, where the chosen result is sent back as an activity result. Each new geocoder stub
 * replaces the previous answer, so a second relocation shows whether the screen looks the address
 * up again.
 */
package com.renrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrovel.activity.R;
import com.renrovel.app.activity.AppLocateChangeActivity;
import com.renrovel.app.activity.AppMainActivity;
import com.renrovel.app.activity.AppPoiSearchActivity;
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
public class LocateChangeTest {

    /**
     * Stubs the geocoder that LocationClient.getGeocoder returns, so each reverse lookup yields
     * this one address until the next call replaces it. The address line is what the screen shows,
     * locality is stored as the city and sub-locality as the district.
     */
    private static void deviceAt(String line, String city, String district) {
        Context app = RuntimeEnvironment.getApplication();
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        address.setLocality(city);
        address.setSubLocality(district);
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Arrays.asList(address));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** From the home tab's address: switch, relocate, then a place searched and tapped. */
    @Test
    public void switchRelocateAndSearch() {
        TestHost.start();
        Context app = RuntimeEnvironment.getApplication();
        // Sets a last known GPS fix, so the relocation and the saved latitude both have a position
        // to read.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.3012);
        fix.setLongitude(121.514);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        deviceAt("上海市杨浦区淞沪路8号", "上海市", "杨浦区");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // A click on the action bar's centre layout starts the location-change screen, which is
        // then built from that exact intent.
        main.getActionBarCenterLayout().performClick();
        AppLocateChangeActivity locate = Robolectric.buildActivity(AppLocateChangeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // no choice saved yet: checked, auto location off
        Switch sw = (Switch) locate.findViewById(R.id.app_activity_location_switch);
        assertTrue(sw.isChecked());
        assertEquals(R.drawable.orderform_off, shadowOf(sw.getTrackDrawable()).getCreatedFromResId());
        // Each click writes the preference at once: "1" with the on drawable after the first
        // click, and "0" after the second. The toggle is therefore persisted and not just drawn.
        sw.performClick();
        assertEquals("1", AppUtils.getSharePrefs("isAutoLocate", "", app));
        assertEquals(R.drawable.orderform_on, shadowOf(sw.getTrackDrawable()).getCreatedFromResId());
        sw.performClick();
        assertEquals("0", AppUtils.getSharePrefs("isAutoLocate", "", app));

        TextView shown = (TextView) locate.findViewById(R.id.app_activity_location_text);
        locate.findViewById(R.id.app_activity_location_locate_img).performClick();
        // Idling the main looper runs the callbacks the relocation posted, so the text and the
        // saved location are filled before they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("上海市杨浦区淞沪路8号", text(shown));
        assertEquals("杨浦区", StaticInfo.savedLocation.getDistrict());
        // A delta of 0 requires the stored latitude to be exactly the faked fix's value.
        assertEquals(31.3012, StaticInfo.savedLocation.getLatitude(), 0);
        assertEquals("上海市", AppUtils.getSharePrefs("city", "", app));
        // Swapping the stub to a different district before the second relocation makes the
        // district preference change only if a fresh lookup is made.
        deviceAt("上海市浦东新区世纪大道100号", "上海市", "浦东新区");
        locate.findViewById(R.id.app_activity_location_locate_img).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("浦东新区", AppUtils.getSharePrefs("district", "", app));

        ((EditText) locate.findViewById(R.id.app_activity_location_edit)).setText("大学");
        locate.findViewById(R.id.app_activity_location_search_img).performClick();
        Intent search = shadowOf(locate).getNextStartedActivity();
        AppPoiSearchActivity poi = Robolectric.buildActivity(AppPoiSearchActivity.class, search).setup().get();
        ListView list = ((PullToRefreshListView) poi.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The list may carry refresh header views, so row positions are offset by the header count
        // and the item count excludes header and footer views.
        int first = list.getHeaderViewsCount();
        // Exactly two matches are expected for the keyword in the current city.
        assertTrue(TestHost.await(() -> list.getAdapter().getCount() - first - list.getFooterViewsCount() == 2));
        assertEquals("同济大学", text((TextView) list.getAdapter().getView(first + 1, null, list)
                .findViewById(R.id.item_appoint_time_text))); // not 北京大学: another city
        // Tapping the second result ends the search screen with result code 3333 and a result
        // intent describing the place.
        list.performItemClick(null, first + 1, first + 1);
        assertEquals(3333, shadowOf(poi).getResultCode());
        assertTrue(poi.isFinishing());

        // The result is handed back to the location screen against the same search intent, as the
        // framework would do after the search screen finishes.
        shadowOf(locate).receiveResult(search, 3333, shadowOf(poi).getResultIntent());
        assertEquals("同济大学", text(shown));
        assertEquals("同济大学", AppUtils.getSharePrefs("addr", "", app));
        // The district comes from the picked place, not from the last relocation, which had set it
        // to the other district.
        assertEquals("杨浦区", AppUtils.getSharePrefs("district", "", app));
    }
}
