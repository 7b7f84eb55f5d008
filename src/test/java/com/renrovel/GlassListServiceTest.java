/*
 * Calls HttpRequestServiceImpl directly with a Screen, which is both a ContextWrapper and the
 * IAppCallBack, and reads the answer it records. The results are then fed into the grid and lens
 * adapters to check their rows. The service reports through onSuccess or onFailure with the called
 * method's name, so the tests wait for fucName. One test points StaticInfo.httpRoot at a local
 * server that answers the JSON text null, then restores the root.
 */
package com.renrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrovel.activity.R;
import com.renrovel.app.adapter.LensListAdapter;
import com.renrovel.app.adapter.PullGridListAdapter;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassInfo;
import com.renrovel.app.dto.GlassInfoList;
import com.renrovel.app.dto.Lens;
import com.renrovel.app.dto.LensResult;
import com.renrovel.app.service.IAppCallBack;
import com.renrovel.app.service.impl.HttpRequestServiceImpl;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlassListServiceTest {

    /** A screen of the app as the service sees it: a Context that is the callback. */
    static class Screen extends ContextWrapper implements IAppCallBack {
        /**
         * These fields hold the last callback's arguments. fucName is set on both success and
         * failure, so it is what the tests wait on, and data or errText tells which one came.
         */
        Object data;
        String fucName, errText;

        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        public void onSuccess(Object data, String fucName) {
            this.data = data;
            this.fucName = fucName;
        }

        public void onFailure(String errText, String fucName) {
            this.errText = errText;
            this.fucName = fucName;
        }

        public void onRequestStart() {
        }
    }

    private Screen screen;

    @Before
    public void setUp() {
        TestHost.start();
        // A new Screen per test, so values left from one test never satisfy another test's wait.
        screen = new Screen();
    }

    @Test
    public void glassListSendsTheGivenFiltersAndTheGridShowsIt() {
        // Requests page 0 of 20 with the people filter and ascending order; the nulls are filters
        // not given. The id order asserted below is the server's answer for exactly this query.
        new HttpRequestServiceImpl(screen).getGlassList("0", "20", "女士", null, null, "asc", null, null, null, null);
        assertTrue(TestHost.await(() -> screen.fucName != null));
        List<GlassInfo> glasses = ((GlassInfoList) screen.data).getData();
        List<String> ids = new ArrayList<String>();
        for (GlassInfo g : glasses) {
            ids.add(g.getId());
        }
        assertEquals("[8, 14, 2, 18, 7, 6, 10, 16]", ids.toString());

        PullGridListAdapter adapter = new PullGridListAdapter(screen);
        adapter.setDataList(glasses);
        // Marking the second glass selected gives its cell the around_translate_shape background,
        // while an unselected cell keeps an opaque white color.
        glasses.get(1).setSelected(true);
        FrameLayout parent = new FrameLayout(screen);
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        assertEquals(8, adapter.getCount());
        // The price is shown behind a yuan sign, for example 228 becomes ￥228.
        assertEquals("￥228", ((TextView) first.findViewById(R.id.item_pull_gridview_text)).getText().toString());
        assertEquals(0xffffffff, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(R.drawable.around_translate_shape, shadowOf(second.getBackground()).getCreatedFromResId());

        // A page past the end: the server answers success 0, the service reports a failure.
        screen.fucName = null;
        screen.data = null;
        // Page 1 with the same filter is past the end. The server answers success 0, so the
        // callback is a failure: fucName is set and data stays null.
        new HttpRequestServiceImpl(screen).getGlassList("1", "20", "女士", null, null, null, null, null, null, null);
        assertTrue(TestHost.await(() -> "getGlassList".equals(screen.fucName)));
        assertNull(screen.data);
    }

    /** An answer that parses to nothing (JSON null) is a data error, not a crash. */
    @Test
    public void answersOfNothingAreDataErrors() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A length of 4 matches the four bytes of the text null.
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write("null".getBytes());
            ex.close();
        });
        server.start();
        String root = StaticInfo.httpRoot;
        // Port 0 let the system choose a free port, which is read back here.
        StaticInfo.httpRoot = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            HttpRequestServiceImpl service = new HttpRequestServiceImpl(screen);
            // Each of the three calls must end in onFailure with the data_error string rather than
            // throw.
            for (String call : new String[] { "getNearByGlassList", "getAppointTimeList", "getFilter" }) {
                // fucName is cleared before each call, so the wait cannot be met by the previous
                // call's answer.
                screen.fucName = null;
                if (call.equals("getNearByGlassList")) {
                    service.getNearByGlassList("杨浦区");
                } else if (call.equals("getAppointTimeList")) {
                    service.getAppointTimeList();
                } else {
                    service.getFilter();
                }
                assertTrue(TestHost.await(() -> call.equals(screen.fucName)));
                assertEquals(screen.getString(R.string.data_error), screen.errText);
            }
        } finally {
            // Restored in finally, so later tests reach the usual root even when an assertion
            // fails.
            StaticInfo.httpRoot = root;
            server.stop(0);
        }
    }

    @Test
    public void lensListShowsNamesPricesAndTheSelectedLens() {
        new HttpRequestServiceImpl(screen).getLens();
        assertTrue(TestHost.await(() -> "getLens".equals(screen.fucName)));
        List<Lens> lenses = ((LensResult) screen.data).getData();
        // The second lens is replaced by one with selected set to true, so its radio button must
        // show checked while the first does not.
        lenses.set(1, new Gson().fromJson("{\"name\":\"防蓝光镜片 1.60\",\"price\":\"268\",\"selected\":true}", Lens.class));
        LensListAdapter adapter = new LensListAdapter(screen);
        adapter.setDataList(lenses);
        assertEquals(3, adapter.getCount());
        RadioButton first = (RadioButton) adapter.getView(0, null, new FrameLayout(screen)).findViewById(R.id.radio);
        // A row's text is the lens name, two spaces, the price behind a yuan sign, and a suffix.
        assertEquals("普通树脂镜片 1.56  ￥98/副", first.getText().toString());
        assertTrue(!first.isChecked());
        assertTrue(((RadioButton) adapter.getView(1, null, new FrameLayout(screen)).findViewById(R.id.radio)).isChecked());
    }
}
