/*
 * Tests AppUtils helpers: distance in kilometres rounded to four places, the strip of four day
 * labels starting today, reformatting of appointment times, and location fields kept in shared
 * preferences. The day test builds its expected labels with the same getStringByDate formatter,
 * advancing a Calendar one day per slot. The preference test reads defaults before saving
 * anything.
 */
package com.renrovel.calls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.renrovel.app.dto.SavedLocation;
import com.renrovel.app.utils.AppUtils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void distanceIsKmRoundedToFourPlaces() {
        // At latitude 0, one degree of longitude gives 111.3195 km, which is 6378.137 × π / 180
        // rounded to four places.
        assertEquals(111.3195, AppUtils.getDistance(0, 0, 0, 1), 0);
        // Swapping the two points gives the same distance.
        assertEquals(111.3195, AppUtils.getDistance(0, 1, 0, 0), 0);
        assertEquals(0.0, AppUtils.getDistance(31.23, 121.47, 31.23, 121.47), 0);
        // 0.0001 degree of latitude is 11.1 m: 0.0111 km
        assertEquals(0.0111, AppUtils.getDistance(31.2300, 121.47, 31.2301, 121.47), 0);
    }

    @Test
    public void fourDaysFromTodayAndTheAppointmentTime() {
        String[] days = AppUtils.getCurrentAndAfterDay();
        String[] expected = new String[4];
        Calendar c = Calendar.getInstance();
        // The calendar moves on one day after each slot is filled, so slot 0 is today and slot 3
        // is three days later.
        for (int i = 0; i < 4; i++, c.add(Calendar.DATE, 1)) {
            expected[i] = AppUtils.getStringByDate(c.getTime(), "MM月dd日");
        }
        assertArrayEquals(expected, days);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // "MM月dd日 HH:mm" becomes "yyyy/MM/dd HH:mm" with the current year in front, because the
        // input carries no year.
        assertEquals(year + "/03/05 09:30", AppUtils.getAppointTimeStyle("03月05日 09:30"));
        assertEquals(year + "/12/31 14:00", AppUtils.getAppointTimeStyle("12月31日 14:00"));
        assertEquals(year + "/06/01 12:30", AppUtils.getAppointTimeStyle("06月01日 12:30"));
        // Input without the month-and-day form, or without a time, gives an empty string rather
        // than throwing.
        assertEquals("", AppUtils.getAppointTimeStyle("明天 14:00"));
        assertEquals("", AppUtils.getAppointTimeStyle("03月05日"));
    }

    @Test
    public void preferencesKeepTheSavedLocation() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Keys that were never set return the default passed in, whether null or "0".
        assertNull(AppUtils.getSharePrefs("city", null, ctx));
        assertEquals("0", AppUtils.getSharePrefs("latitude", "0", ctx));
        SavedLocation l = new SavedLocation();
        l.setLatitude(31.2304);
        l.setLongitude(121.4737);
        l.setAddr("人民广场");
        l.setProvince("上海市");
        l.setCity("上海市");
        l.setDistrict("黄浦区");
        AppUtils.saveLocationMsg(ctx, l);
        // Values come back as strings: latitude is parsed back into a double, and longitude is
        // compared as the text "121.4737".
        assertEquals(31.2304, Double.parseDouble(AppUtils.getSharePrefs("latitude", "0", ctx)), 0);
        assertEquals("121.4737", AppUtils.getSharePrefs("longitude", "0", ctx));
        assertEquals("人民广场", AppUtils.getSharePrefs("addr", null, ctx));
        assertEquals("上海市", AppUtils.getSharePrefs("province", null, ctx));
        assertEquals("黄浦区", AppUtils.getSharePrefs("district", null, ctx));
        // setSharePrefs overwrites a key that saveLocationMsg wrote.
        AppUtils.setSharePrefs("district", "静安区", ctx);
        assertEquals("静安区", AppUtils.getSharePrefs("district", null, ctx));
    }
}
