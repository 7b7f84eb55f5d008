/*
 * Checks that the HTTP request service delivers a district's nearby glass shops, and a failure
 * message for a district with no shops, through the IAppCallBack methods. Each request is expected
 * to produce exactly two callback events: a start, then a success or failure tagged with the
 * method name. The test waits for them by running the main looper through TestHost.await.
 */
package com.renrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.renrovel.app.dto.GlassShop;
import com.renrovel.app.dto.GlassShopList;
import com.renrovel.app.service.IAppCallBack;
import com.renrovel.app.service.impl.HttpRequestServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service reaches the stub server through the host names the code names. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    /** Records what the service reports, as the screens receive it. */
    static class Receiver extends ContextWrapper implements IAppCallBack {
        /**
         * Events in arrival order; index 1 holds the outcome because onRequestStart always adds
         * index 0 first.
         */
        final List<String> events = new ArrayList<String>();
        /**
         * Last payload handed to onSuccess, which the test casts to GlassShopList.
         */
        Object data;

        Receiver() {
            // ContextWrapper needs a base context, so the receiver wraps the Robolectric
            // application and can be passed as a Context as well as a callback.
            super(RuntimeEnvironment.getApplication());
        }

        public void onRequestStart() {
            events.add("start");
        }

        public void onSuccess(Object appData, String tag) {
            data = appData;
            events.add("success " + tag);
        }

        public void onFailure(String err, String tag) {
            events.add("failure " + tag + " " + err);
        }
    }

    @Test
    public void nearbyShopsComeFromTheServerByDistrict() {
        // The local server must be listening and the network marked connected before the service
        // makes any request.
        TestHost.start();
        final Receiver receiver = new Receiver();
        new HttpRequestServiceImpl(receiver).getNearByGlassList("杨浦区");
        // Two events mean the start plus one outcome; await gives false after ten seconds, so a
        // missing answer fails the test instead of hanging it.
        assertTrue(TestHost.await(() -> receiver.events.size() == 2));
        assertEquals("success getNearByGlassList", receiver.events.get(1));
        List<GlassShop> shops = ((GlassShopList) receiver.data).getData();
        assertEquals(3, shops.size());
        assertEquals("五角场明视眼镜", shops.get(0).getName());

        // A fresh receiver, so the second request's events are counted from zero.
        final Receiver none = new Receiver();
        new HttpRequestServiceImpl(none).getNearByGlassList("无此区");
        assertTrue(TestHost.await(() -> none.events.size() == 2));
        assertEquals("failure getNearByGlassList 该区域暂无眼镜店", none.events.get(1));
    }
}
