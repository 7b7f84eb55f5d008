/*
 * Robolectric tests of the glasses-shop flow: the shop list, a shop's detail page, its map, and
 * the step into booking. The static helpers read texts, take the intent an activity just started
 * and build the target activity from it, and get the list inside the pull-to-refresh view.
 * OrderTest imports two of these helpers. The first test saves a location, reaches the list from
 * the home screen, checks a row's scores and distance, and reloads. The second opens a shop from
 * the district used when no location is saved, checks its header and comment paging, and then
 * opens its map and booking, plus the missing-coordinates toast.
 */
package com.renrovel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrovel.activity.R;
import com.renrovel.app.activity.*;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassShop;
import com.renrovel.app.dto.SavedLocation;
import com.renrovel.app.utils.AppUtils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Reads a text view found under the given root, such as a list row built from an adapter.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searching the decor view also finds views set in the action bar, not only those in the
     * content layout.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Asserts which activity was started, then builds it from that intent so that its extras reach
     * it as they would in the app.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the inner ListView, whose adapter includes the refresh header and footer.
     */
    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    @Test
    public void nearbyShopButtonListsTheSavedDistrictsShopsAndPullDownReloadsThem() {
        TestHost.start();
        SavedLocation saved = new SavedLocation();
        saved.setLatitude(31.2397);
        saved.setLongitude(121.4998);
        saved.setAddr("上海市浦东新区世纪大道100号");
        saved.setDistrict("浦东新区");
        // The location is saved through AppUtils, so the list takes its district and coordinates
        // from there.
        AppUtils.saveLocationMsg(RuntimeEnvironment.getApplication(), saved);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.findViewById(R.id.ib_try_on_help).performClick();
        // Idling for one second lets a start posted with a delay run before the started intent is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppGlassShopListActivity shops = next(main, AppGlassShopListActivity.class);
        final ListView lv = list(shops);
        assertTrue(TestHost.await(() -> lv.getAdapter().getCount() == 4)); // 2 shops + refresh header and footer
        // Adapter position 2 is the second shop, because position 0 is the refresh header.
        View row = lv.getAdapter().getView(2, null, lv);
        assertEquals("张江视界眼镜", text(row, R.id.glass_shop_list_item_shopname));
        assertEquals("专业：4.4", text(row, R.id.glass_shop_list_item_professional_score));
        assertEquals("服务：4.6", text(row, R.id.glass_shop_list_item_service_score));
        assertEquals("上海市浦东新区祖冲之路887号", text(row, R.id.glass_shop_list_item_addr_text));
        // The expected distance comes from the same AppUtils.getDistance call, from the saved
        // point to the shop's coordinates, followed by "km". The test therefore pins the inputs,
        // not the rounding.
        assertEquals(AppUtils.getDistance(31.2397, 121.4998, 31.2050, 121.5900) + "km",
                text(row, R.id.glass_shop_list_item_distance_text));
        assertEquals(View.GONE, row.findViewById(R.id.glass_shop_list_item_logo_student).getVisibility());

        // A reload keeps the count at 4, so the refreshed shops replace the old ones instead of
        // being appended.
        shops.onPullDownToRefresh(null);
        assertTrue(TestHost.await(() -> !((PullToRefreshListView) shops.findViewById(R.id.pull_refresh_list)).isRefreshing()));
        assertEquals(4, lv.getAdapter().getCount());
        lv.performItemClick(row, 2, 2);
        // Tapping the row passes the shop as a serializable "shop" extra, and that shop has id
        // "5".
        GlassShop shop = (GlassShop) shadowOf(shops).getNextStartedActivity().getSerializableExtra("shop");
        assertEquals("5", shop.getId());
    }

    @Test
    public void shopDetailShowsHeaderPagesCommentsAndOpensMapAndBooking() throws Exception {
        TestHost.start();
        // With no saved location, the list uses its fixed district.
        StaticInfo.savedLocation = null;
        AppGlassShopListActivity shops = Robolectric.buildActivity(AppGlassShopListActivity.class).setup().get();
        final ListView lv = list(shops);
        assertTrue(TestHost.await(() -> lv.getAdapter().getCount() == 5)); // the fixed district's 3 shops
        // Position 3 is the third of the three shops, after the refresh header.
        lv.performItemClick(null, 3, 3);
        AppGlassShopDetailActivity detail = next(shops, AppGlassShopDetailActivity.class);
        // Position 1 of the detail list is the shop header, which comes after the refresh header.
        final View head = list(detail).getAdapter().getView(1, null, list(detail));
        assertEquals("同济光学眼镜店", text(head, R.id.shop_detail_head_shopname));
        assertEquals("学生与店家合作，专业验光。", text(head, R.id.shop_detail_shop_descriprion_text));
        assertEquals("服务：4.7", text(head, R.id.shop_detail_head_service_score));
        assertEquals("上海市杨浦区四平路1239号", text(head, R.id.shop_detail_addr_text));
        assertEquals(View.VISIBLE, head.findViewById(R.id.shop_detail_head_logo_student).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.shop_detail_head_logo_business).getVisibility());
        assertEquals(2, ((LinearLayout) head.findViewById(R.id.shop_detail_horizontal_lin)).getChildCount());
        final ListView comments = list(detail);
        assertTrue(TestHost.await(() -> text(head, R.id.shop_detail_comment_text).equals("口碑评价（1）")));
        assertEquals(4, comments.getAdapter().getCount()); // refresh header, shop header, one comment, footer

        // page 1 is empty: a failure, so the index rolls back and the next pull asks page 1 again
        final PullToRefreshListView ptr = (PullToRefreshListView) detail.findViewById(R.id.pull_refresh_list);
        // The list is put into its refreshing state before the listener is called, so that the
        // later not-refreshing check shows the load finished.
        ptr.setRefreshing(); // as the user's pull, which then calls the listener
        detail.onPullUpToRefresh(ptr);
        assertTrue(TestHost.await(() -> !ptr.isRefreshing()));
        // Two comments are written straight to the server, so that asking for page 1 again now
        // finds them.
        for (int i = 0; i < 2; i++) {
            new URL("http://www.eyewear-shop.example/write_comment.php?shop_id=3&user_name=u&content="
                    + URLEncoder.encode("很好", "UTF-8")).openStream().close();
        }
        detail.onPullUpToRefresh(ptr);
        // After the retry, the list grows by one row while the label counts all three comments.
        assertTrue(TestHost.await(() -> comments.getAdapter().getCount() == 5));
        assertEquals("口碑评价（3）", text(head, R.id.shop_detail_comment_text));

        head.findViewById(R.id.shop_detail_location_lin).performClick();
        AppShopAddrLocationActivity map = next(detail, AppShopAddrLocationActivity.class);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // The map's centre and its location marker are both set to the shop's coordinates.
        assertEquals(31.2840, baiduMap.getMapStatusCenter().latitude, 1e-9);
        assertEquals(121.5010, baiduMap.getMapStatusCenter().longitude, 1e-9);
        assertEquals(31.2840, baiduMap.getLocationData().latitude, 1e-9);

        detail.findViewById(R.id.submitBtn).performClick();
        next(detail, AppAppointTimeActivity.class);

        // The shop parsed here has no coordinates, so tapping its location row shows the
        // no-address toast instead of opening the map.
        GlassShop noCoords = new Gson().fromJson("{id:'3',img:'a.jpg',category:'1',gallery_list:[]}", GlassShop.class);
        AppGlassShopDetailActivity bare = Robolectric.buildActivity(AppGlassShopDetailActivity.class,
                new Intent().putExtra("shop", noCoords)).setup().get();
        list(bare).getAdapter().getView(1, null, list(bare)).findViewById(R.id.shop_detail_location_lin).performClick();
        assertEquals("暂无地址信息", ShadowToast.getTextOfLatestToast());
    }
}
