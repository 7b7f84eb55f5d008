/*
 * Drives the virtual try-on flow under Robolectric with native graphics: choosing and cropping a
 * photo, finding its face through the local server, paging glass lists by category, wearing a
 * glass, tuning its size, and saving, sharing and reserving. setUp installs a ProxySelector that
 * tearDown removes again. It records each request to an ordinary host in asked, makes requests to
 * the host named in offline fail, and routes requests to the host named in busy to a small local
 * HTTP server that answers every path with the same plain page. Static state in TryOnGlasses is
 * reset before each test, so every test starts as a fresh process would. Helpers chain the screens
 * as the platform would, handing each callee's result back to its caller and resuming the caller.
 */
package com.renrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.phpdemp.BitmapUtil;
import com.example.pulllistview.view.XListView;
import com.example.uitest.WearGlassHelpActivity;
import com.fenvatra.db.Global;
import com.fenvatra.starphoto.tool.ImageListActivity;
import com.fenvatra.starphoto.tool.StartPhotoActivity;
import com.open.crop.CropImageUI;
import com.renrovel.activity.CartActivity;
import com.renrovel.activity.IntroActivity;
import com.renrovel.activity.MainActivity;
import com.renrovel.activity.R;
import com.renrovel.activity.SetsizeActivity;
import com.renrovel.activity.TryOnGlasses;
import com.renrovel.wearglass.MyFaceImageView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The virtual try-on: photo, face detection, glass lists, wearing, size, save, share, reserve. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryOnTest {
    /**
     * What the app asked for (path?query), as the platform's proxy choice sees it; a host named offline is
     * unreachable, and one named busy answers a plain page through a proxy (what a captive network gives).
     */
    static final List<String> asked = new ArrayList<>();
    /**
     * Host names the selector treats specially; both are reset to null before each test.
     */
    static String offline, busy;
    static HttpServer busyProxy;
    /**
     * The selector in place before setUp replaces it; tearDown puts it back.
     */
    final ProxySelector platform = ProxySelector.getDefault();

    @Before
    public void setUp() throws IOException {
        TestHost.start();
        // On a phone the graphics runtime is up before any app thread; here the first picture decode runs
        // on the main thread, since image threads starting it at once abort the JVM.
        BitmapFactory.decodeFile(picture(true).getPath());
        TryOnGlasses.mFaceBitmap = null; // as in a new process: no face photo yet
        TryOnGlasses.doesdetectsuc = false;
        offline = busy = null;
        if (busyProxy == null) {
            busyProxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            busyProxy.createContext("/", ex -> {
                // 17 is the byte length of the body written next; the declared length must match
                // it.
                ex.sendResponseHeaders(200, 17);
                ex.getResponseBody().write("<html>busy</html>".getBytes());
                ex.close();
            });
            busyProxy.start();
        }
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // Throwing from select aborts the connection attempt to that host, as an
                // unreachable host would.
                if (uri.getHost().equals(offline)) {
                    throw new IllegalStateException("no route to " + offline);
                }
                if (uri.getHost().equals(busy)) {
                    // Requests to the busy host go through the local proxy, which answers with the
                    // same page whatever path is asked.
                    return Arrays.asList(new Proxy(Proxy.Type.HTTP, busyProxy.getAddress()));
                }
                // Guarded because app threads add to the list while the test reads it.
                synchronized (asked) {
                    // Recorded as path plus query, for example
                    // /download_glass.php?start=0&count=9&category=全框; requests to the busy and
                    // offline hosts are not recorded.
                    asked.add(uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
                }
                // Every other request connects directly and so reaches the local server.
                return Arrays.asList(Proxy.NO_PROXY);
            }

            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @After
    public void tearDown() {
        // Restoring the selector keeps this routing from reaching tests that run later in the same
        // JVM.
        ProxySelector.setDefault(platform);
    }

    static String lastAsked(String page) {
        synchronized (asked) {
            // Scans newest first so the latest matching request wins; it gives null when none
            // matches.
            for (int i = asked.size() - 1; i >= 0; i--) {
                if (asked.get(i).contains(page)) {
                    return asked.get(i);
                }
            }
        }
        return null;
    }

    /** The caller, stopped while the screen it started for a result was up, gets its result and resumes. */
    static void answer(ActivityController<? extends Activity> caller, Activity callee) {
        Intent request = shadowOf(caller.get()).getNextStartedActivityForResult().intent;
        caller.pause().stop();
        // receiveResult delivers onActivityResult with the callee's result code and data; restart
        // and resume then bring the caller back to the front.
        shadowOf(caller.get()).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        caller.restart().resume();
    }

    /** The screen started last (they are kept newest first); forgets the others. */
    static Intent last(Activity a) {
        // The first intent taken is the newest; the empty loop drains the older ones, so a later
        // call sees only screens started after this one.
        Intent last = shadowOf(a).getNextStartedActivity();
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        return last;
    }

    static View withText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match and throws when no view shows the text.
        return found.get(0);
    }

    static boolean toasted(String start) {
        // String.valueOf turns a missing toast into "null", so the prefix check simply fails until
        // a matching toast arrives or ten seconds pass.
        return TestHost.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A gallery picture: a face-coloured oval on a plain background, or the background only. */
    static Uri picture(boolean face) throws IOException {
        // A 400 by 500 picture; the oval spans x 80 to 320 and y 100 to 420.
        Bitmap b = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(200, 210, 230));
        if (face) {
            Paint p = new Paint();
            p.setColor(Color.rgb(230, 180, 150));
            c.drawOval(80, 100, 320, 420, p);
        }
        // The file is DCIM/true.png or DCIM/false.png on external storage, rewritten on every
        // call.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + face + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opens the try-on screen and picks a gallery picture in the crop screen it opens. */
    static <T extends TryOnGlasses> T tryOn(Class<T> type, Intent intent) throws IOException {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Setting up the try-on screen starts the crop screen for a result, and crop answers that
        // request.
        crop(screen, true);
        // A successful face search ends with a toast reporting one person found.
        assertTrue(toasted("识别出1个人"));
        return screen.get();
    }

    static void crop(ActivityController<? extends TryOnGlasses> screen, boolean face) throws IOException {
        ActivityController<CropImageUI> crop = Robolectric.buildActivity(CropImageUI.class,
                shadowOf(screen.get()).peekNextStartedActivityForResult().intent).setup();
        withText(crop.get(), "相册").performClick();
        Intent pick = shadowOf(crop.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the gallery pick with the written picture, as a gallery app would.
        shadowOf(crop.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(face)));
        // Hands the crop result to the try-on screen, which then searches for the face.
        answer(screen, crop.get());
    }

    static XListView glasses(Activity a) {
        XListView list = a.findViewById(R.id.xglasslist);
        // Waits until the glass download has filled at least one row.
        assertTrue(TestHost.await(() -> rows(list) > 0));
        return list;
    }

    /** Rows of the glass list, without its pull header and its footer. */
    static int rows(XListView list) {
        // The adapter also counts the header and the footer; 9 glasses at three a row give 5
        // entries, so this gives 3.
        return list.getAdapter().getCount() - 2;
    }

    /** Row r as the list makes it (position 0 is the pull header). */
    static View row(XListView list, int r) {
        // A fresh row view built by the adapter, so rows not on screen can be reached too.
        return list.getAdapter().getView(r + 1, null, list);
    }

    /** Taps glass k; the first time the face-size dialog comes, and the middle size is picked. */
    static void wear(Activity a, int k) {
        wear(a, k, R.id.ll2);
    }

    static void wear(Activity a, int k, int sizeRow) {
        // Read before the tap, since choosing a size sets hasChosenSize.
        boolean first = !TryOnGlasses.hasChosenSize;
        // Glass k sits in row k / 3 at column k % 3; glass 4, for example, is the img_glass1 image
        // of row 1.
        row(glasses(a), k / 3).findViewById(new int[] { R.id.img_glass0, R.id.img_glass1, R.id.img_glass2 }[k % 3]).performClick();
        Dialog loading = ShadowDialog.getLatestDialog(); // "加载眼镜中..." until the glass is on the face
        assertTrue(TestHost.await(() -> !loading.isShowing()));
        // A different latest dialog means the size dialog came up after loading, which must happen
        // only on the first wear.
        assertEquals(first, ShadowDialog.getLatestDialog() != loading);
        if (first) {
            // The callers pass ll2 for the middle size or ll3 for the small one.
            ShadowDialog.getLatestDialog().findViewById(sizeRow).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(TryOnGlasses.hasChosenSize);
        }
    }

    /** The same colour, give or take what a 16-bit or JPEG picture changes. */
    static void near(int expected, int actual) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16) within 6 each; alpha is not
        // compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 6);
        }
    }

    static Bitmap drawn(View v) {
        // Renders the view at its laid-out size, so the view must already have been laid out.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static float faceSize() throws Exception {
        // size is a private static float array; element 0 is the face size the tests check.
        Field f = MyFaceImageView.class.getDeclaredField("size");
        f.setAccessible(true);
        return ((float[]) f.get(null))[0];
    }

    static void click(Activity a, int id, int times) {
        for (int i = 0; i < times; i++) {
            // performClick runs the handler at once, so the clicks apply in order.
            a.findViewById(id).performClick();
        }
    }

    @Test
    public void starPhotoIsCroppedShownAndItsFaceFound() {
        ActivityController<TryOnGlasses> tryOn = Robolectric.buildActivity(TryOnGlasses.class).setup();
        // Only peeked, so answer(tryOn, crop) can still take the crop request.
        Intent toCrop = shadowOf(tryOn.get()).peekNextStartedActivityForResult().intent;
        assertEquals(CropImageUI.class.getName(), toCrop.getComponent().getClassName());
        ActivityController<CropImageUI> crop = Robolectric.buildActivity(CropImageUI.class, toCrop).setup();
        withText(crop.get(), "明星照片").performClick();
        ActivityController<StartPhotoActivity> stars = Robolectric.buildActivity(StartPhotoActivity.class,
                shadowOf(crop.get()).peekNextStartedActivityForResult().intent).setup();
        ListView names = stars.get().findViewById(R.id.lvexpress);
        // The star names come from the server; eight are expected.
        assertTrue(TestHost.await(() -> names.getAdapter().getCount() == 8));
        names.performItemClick(null, 0, 0);
        Intent toImages = shadowOf(stars.get()).peekNextStartedActivityForResult().intent;
        // Tapping row 0 passes that row's name on to the image list.
        assertEquals("Angelababy", toImages.getStringExtra("name"));
        ActivityController<ImageListActivity> images = Robolectric.buildActivity(ImageListActivity.class, toImages);
        // MessageQueue locks itself while enqueueing, so messages posted from other threads wait
        // until setup and its first layout are done.
        synchronized (Looper.getMainLooper().getQueue()) { // its answer comes after the first layout, as on a phone
            images.setup();
        }
        ViewGroup column = images.get().findViewById(R.id.ll_item1);
        // Waits until both images are in the column and the first one can be tapped.
        assertTrue(TestHost.await(() -> column.getChildCount() == 2 && column.getChildAt(0).findViewById(R.id.img).hasOnClickListeners()));
        column.getChildAt(0).findViewById(R.id.img).performClick();
        // Results go back in the reverse order of opening: image list to stars, stars to crop,
        // crop to try-on.
        answer(stars, images.get());
        answer(crop, stars.get());
        answer(tryOn, crop.get());

        // The crop result carries a path relative to external storage, under glasstryon/.
        String path = shadowOf(crop.get()).getResultIntent().getStringExtra("com.open.crop.cropImagePath");
        assertTrue(path.startsWith("glasstryon/") && new File(Environment.getExternalStorageDirectory(), path).isFile());
        assertTrue(toasted("识别出1个人"));
        // the landmarks (percent of the picture) become points on the face shown, a square as wide as the screen
        Bitmap shown = TryOnGlasses.FaceImage.getFaceBitmap();
        int w = tryOn.get().getResources().getDisplayMetrics().widthPixels;
        assertEquals(w + "x" + w, shown.getWidth() + "x" + shown.getHeight());
        int[] x = TryOnGlasses.FaceImage.getcontour_X(), y = TryOnGlasses.FaceImage.getcontour_Y();
        // The landmarks 20.61 %, 79.39 % and 42 % are scaled by the side of the square; with a
        // side of 480, x[0] is about 98.9 and y[0] about 201.6.
        assertEquals(0.2061 * w, x[0], 1);
        assertEquals(0.7939 * w, x[1], 1);
        assertEquals(0.42 * w, y[0], 1);
        assertEquals(0.42 * w, y[1], 1);
        // Both eye points share the same y, so the angle is 0.
        assertEquals(0, TryOnGlasses.current_degree[0], 0); // eyes level
        // before a glass is picked the face wears the first glass, across the eyes
        Bitmap worn = drawn(tryOn.get().findViewById(R.id.image_face));
        // The pixel at the centre of the eye line changes once drawn, so a frame lies across it.
        assertTrue(shown.getPixel(w / 2, (int) (0.42 * w)) != worn.getPixel(w / 2, (int) (0.42 * w)));
    }

    @Test
    public void failedKeyFetchAndNoFaceShowTheirMessages() throws Exception {
        ActivityController<TryOnGlasses> tryOn = Robolectric.buildActivity(TryOnGlasses.class).setup();
        crop(tryOn, true);
        assertTrue(toasted("识别出1个人"));
        MyFaceImageView face = tryOn.get().findViewById(R.id.image_face);
        // Draws once with the good face before the failing search.
        drawn(face);
        // The next face search needs this host; with it unreachable the search fails.
        offline = "www.shop-host.example";
        tryOn.get().findViewById(R.id.bt_choosephoto).performClick();
        crop(tryOn, true);
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE }) { // dragged while its face is sought
            // The y values are 300 for down and 302 for move, so the second event is a real drag.
            face.onTouchEvent(MotionEvent.obtain(0, 0, action, 200, 300 + action, 0));
        }
        assertTrue(toasted("网络有问题"));
        // A failed search leaves no detected face.
        assertFalse(TryOnGlasses.doesdetectsuc);
        offline = null;
        tryOn.get().findViewById(R.id.bt_choosephoto).performClick();
        crop(tryOn, false);
        // The background-only picture yields no face.
        assertTrue(toasted("没有检测出人脸"));
        assertFalse(TryOnGlasses.doesdetectsuc);
        // With no face, tapping a glass asks for a photo instead of wearing it.
        row(glasses(tryOn.get()), 0).findViewById(R.id.img_glass0).performClick(); // the first photo's face is gone
        assertTrue(toasted("没有识别出人脸，请选择"));
        // Drains the screens started so far, so the next last() sees only what the tune-size tap
        // starts.
        last(tryOn.get());
        tryOn.get().findViewById(R.id.btn_glass_tunesize).performClick(); // nothing to tune without a face
        // Nothing was started.
        assertEquals(null, last(tryOn.get()));

        File notPicture = new File(Environment.getExternalStorageDirectory(), "glasstryon/crop_broken.jpg");
        // Text bytes under an image name, so decoding the file gives no bitmap.
        Files.write(notPicture.toPath(), "not a picture".getBytes());
        tryOn.get().findViewById(R.id.bt_choosephoto).performClick();
        // Answers the crop request directly, without the crop screen, with that file's relative
        // path.
        shadowOf(tryOn.get()).receiveResult(shadowOf(tryOn.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("com.open.crop.cropImagePath", "glasstryon/crop_broken.jpg"));
        // The unreadable file neither replaces nor recycles the photo shown, and drawing the face
        // view must still succeed.
        assertFalse(TryOnGlasses.mFaceBitmap.isRecycled()); // the photo shown stays
        drawn(face);
    }

    @Test
    public void busyAnswersAndNoCategoriesShowMessages() throws Exception {
        // Cleared so the flag left by earlier tests in this JVM does not carry over.
        ReflectionHelpers.setStaticField(TryOnGlasses.class, "hasUpdateCat", false);
        // Every request to this host now gets the proxy's plain page instead of data.
        busy = "www.glasstryon.example";
        TryOnGlasses screen = Robolectric.buildActivity(TryOnGlasses.class).setup().get();
        // The plain page is reported as a network problem.
        assertTrue(toasted("请连接网络"));
        XListView list = screen.findViewById(R.id.xglasslist);
        // Down at y 0, moved to 600, up at 600: a 600-pixel pull that starts a refresh.
        for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0)); // pulled down with no category
        }
        // No category was loaded, so the refresh reports that there is nothing to show.
        assertTrue(toasted("没有图片了"));

        busy = null;
        // With the host answering normally again, a face is found and the lists load.
        screen = tryOn(TryOnGlasses.class, null);
        XListView loaded = glasses(screen);
        busy = "www.glasstryon.example";
        // The host turns busy only after the list has loaded, so the request made for the chosen
        // glass's legs gets the plain page.
        row(loaded, 0).findViewById(R.id.img_glass0).performClick();
        assertTrue(toasted("镜腿不存在"));
    }

    @Test
    public void categoryTabsPageTheirGlassesAndKeepThemWhenSwitchedBack() {
        TryOnGlasses screen = Robolectric.buildActivity(TryOnGlasses.class).setup().get();
        ViewGroup tabs = screen.findViewById(R.id.scroll_glass_type);
        // The three category tabs come from the server.
        assertTrue(TestHost.await(() -> tabs.getChildCount() == 3));
        assertEquals("全框 半框 无框", ((TextView) tabs.getChildAt(0)).getText() + " " + ((TextView) tabs.getChildAt(1)).getText()
                + " " + ((TextView) tabs.getChildAt(2)).getText());
        XListView list = glasses(screen);
        // Child 0 is the pull header.
        assertEquals(0, list.getChildAt(0).getHeight()); // the pull header takes no room until pulled

        // Cleared so that lastAsked sees only requests caused by the pull.
        asked.clear();
        for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0)); // pulled down: refresh
        }
        assertTrue(TestHost.await(() -> lastAsked("download_glass") != null && rows(list) == 3)); // 9 glasses
        // A pull refresh asks for page 0 of the selected tab's category.
        assertEquals("/download_glass.php?start=0&count=9&category=全框", lastAsked("download_glass"));
        View row = row(list, 0);
        // Lays the fresh row out 320 pixels wide so the positions of its images can be compared.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 320, row.getMeasuredHeight());
        assertTrue(row.findViewById(R.id.img_glass1).getLeft() >= row.findViewById(R.id.img_glass0).getRight()); // side by side
        // The footer loads the next page; start counts pages, so after the 9 glasses of page 0 it
        // asks for start=1.
        screen.findViewById(R.id.xlistview_footer_content).performClick(); // more
        // The server has nothing on page 1.
        assertTrue(toasted("没有图片了"));
        assertEquals("/download_glass.php?start=1&count=9&category=全框", lastAsked("download_glass"));

        tabs.getChildAt(1).performClick();
        // 4 glasses need 2 rows, 3 in one and 1 in the other.
        assertTrue(TestHost.await(() -> rows(list) == 2)); // 4 glasses
        assertEquals("/download_glass.php?start=0&count=9&category=半框", lastAsked("download_glass"));
        drawn(tabs);
        // The selected tab is drawn blue and the others black.
        assertEquals(Color.BLUE, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        asked.clear();
        // Each category keeps its own loaded glasses and page, so switching back reuses them.
        tabs.getChildAt(0).performClick(); // back: its 9 glasses, without asking again
        assertEquals(3, rows(list));
        // No request was made.
        assertEquals("[]", asked.toString());
        screen.findViewById(R.id.xlistview_footer_content).performClick(); // 9 held are page 0, so more is page 1
        assertTrue(TestHost.await(() -> lastAsked("download_glass") != null));
        assertEquals("/download_glass.php?start=1&count=9&category=全框", lastAsked("download_glass"));
    }

    @Test
    public void tappedGlassIsWornOnTheFaceAndItsPageOpens() throws Exception {
        TryOnGlasses screen = tryOn(TryOnGlasses.class, null);
        // Cleared so the requests checked are the ones made by wearing.
        asked.clear();
        // The first wear also picks the middle face size.
        wear(screen, 0);
        assertEquals("编号:暴龙 BL3001 全框", text(screen.getWindow().getDecorView(), R.id.text_glasses_bn));
        assertEquals("￥368 含镜片", text(screen.getWindow().getDecorView(), R.id.btn_glass_info));
        // The thumbnail is asked for by the glass's image path.
        assertEquals("/get_small_glass.php?url=tryon/1.jpg", lastAsked("get_small_glass"));
        assertEquals("/frames/1+.png", lastAsked("frames/")); // the legs, after the frame
        // the face is shown as it is where its points are, and the frame's bar lies across the eyes
        MyFaceImageView face = screen.findViewById(R.id.image_face);
        Bitmap shown = face.getFaceBitmap(), worn = drawn(face);
        int mx = shown.getWidth() / 2, my = (int) (0.42 * shown.getWidth());
        // Pixel (20, 100) is away from the frame, so it matches the bare face within tolerance.
        near(shown.getPixel(20, 100), worn.getPixel(20, 100));
        assertTrue(shown.getPixel(mx, my) != worn.getPixel(mx, my));
        Bitmap frame = BitmapUtil.getBitmap("http://www.glasstryon.example/frames/1.png", screen);
        // The centre of the eye line shows pixel (200, 80) of the frame as fetched from the
        // server.
        assertEquals(frame.getPixel(200, 80), worn.getPixel(mx, my));
        // Drawing at 0.3 and then back at the saved size must give exactly the first picture.
        float size = faceSize();
        face.setSize(0.3f);
        drawn(face);
        face.setSize(size);
        assertTrue(worn.sameAs(drawn(face))); // drawn from the frame as fetched, not from the smaller copy

        // hasChosenSize is now set, so no size dialog is expected.
        wear(screen, 1); // no face-size dialog the second time
        screen.findViewById(R.id.btn_glass_info).performClick();
        // The info button opens the intro page for the glass worn last, glass 1.
        Intent info = last(screen);
        assertEquals(IntroActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("http://www.glasstryon.example/?product-2.html", info.getStringExtra("html_url"));
        assertEquals("帕莎 PA7201 猫眼", info.getStringExtra("bn"));
    }

    @Test
    public void setSizeKeepsItsBoundsCancelRestoresAndSureApplies() throws Exception {
        TryOnGlasses screen = tryOn(TryOnGlasses.class, null);
        // ll3 picks the small face, whose starting size is 1.95.
        wear(screen, 0, R.id.ll3); // the small face
        screen.findViewById(R.id.btn_glass_tunesize).performClick();
        Intent toSize = last(screen);
        assertEquals(SetsizeActivity.class.getName(), toSize.getComponent().getClassName());
        SetsizeActivity set = Robolectric.buildActivity(SetsizeActivity.class, toSize).setup().get();
        MyFaceImageView face = set.findViewById(R.id.image_face_2);
        int[] x0 = face.getcontour_X(), y0 = face.getcontour_Y();
        assertEquals(1.95f, faceSize(), 1e-4);
        // One plus step adds 0.1, so ten steps would reach 2.95; the result 2.8 shows the upper
        // bound.
        click(set, R.id.bt_size_plus, 10);
        assertEquals(2.8f, faceSize(), 1e-4);
        // 25 steps down from 2.8 would go far below 1.0, so 1.0 is the lower bound.
        click(set, R.id.bt_size_minus, 25);
        assertEquals(1.0f, faceSize(), 1e-4);
        click(set, R.id.bt_size_rotate1, 1);
        // One rotate1 step from 0 wraps round to 359.
        assertEquals(359, face.getDegree()[0], 1e-9);
        click(set, R.id.bt_size_rotate2, 2);
        // Two rotate2 steps from 359 give 1, wrapping past 360.
        assertEquals(1, face.getDegree()[0], 1e-9);
        click(set, R.id.bt_size_right, 12); // the left leg's point: at most 50 px on
        // radio_bt_right switches the moved point to the right leg's.
        click(set, R.id.radio_bt_right, 1);
        click(set, R.id.bt_size_down, 12);
        click(set, R.id.bt_size_left, 1);
        click(set, R.id.bt_size_up, 1);
        // A step is 5 px and a point moves at most 50 px: twelve right steps stop the left point
        // at +50, and one left step moves the right point -5.
        assertEquals(Arrays.toString(new int[] { x0[0] + 50, x0[1] - 5 }), Arrays.toString(face.getcontour_X()));
        // For the right point, twelve down steps stop at +50 and one up step brings it to +45.
        assertEquals(Arrays.toString(new int[] { y0[0], y0[1] + 45 }), Arrays.toString(face.getcontour_Y()));
        // Cancel finishes the screen and restores the points, angle and size it opened with.
        click(set, R.id.bt_cancelled, 1);
        assertTrue(set.isFinishing());
        assertEquals(Arrays.toString(x0) + Arrays.toString(y0), Arrays.toString(face.getcontour_X()) + Arrays.toString(face.getcontour_Y()));
        assertEquals(0, face.getDegree()[0], 0);
        assertEquals(1.95f, faceSize(), 1e-4);

        set = Robolectric.buildActivity(SetsizeActivity.class, toSize).setup().get();
        // One plus step (0.1) and one rotate2 step (1 degree), which sure then keeps.
        click(set, R.id.bt_size_plus, 1);
        click(set, R.id.bt_size_rotate2, 1);
        click(set, R.id.bt_makesure, 1);
        assertEquals(2.05f, faceSize(), 1e-4);
        // Reopened from the same intent, the screen starts from the applied values, so cancelling
        // keeps 2.05 and 1 degree.
        set = Robolectric.buildActivity(SetsizeActivity.class, toSize).setup().get(); // opened again: from what sure applied
        click(set, R.id.bt_cancelled, 1);
        assertEquals(2.05f, faceSize(), 1e-4);
        assertEquals(1, face.getDegree()[0], 0);
    }

    @Test
    public void savedPictureIsAJpegUnderGlasstryonAndIsShared() throws Exception {
        TryOnGlasses screen = tryOn(TryOnGlasses.class, null);
        wear(screen, 0);
        screen.findViewById(R.id.bt_save).performClick();
        assertTrue(toasted("试戴图片已保存至SDCard/glasstryon/"));
        // Crop files in the same folder are left out.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "glasstryon").listFiles((d, n) -> !n.startsWith("crop_"));
        assertEquals(1, saved.length);
        BitmapFactory.Options o = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath(), o);
        // Checks the extension and the decoded MIME type.
        assertTrue(saved[0].getName().endsWith(".jpg") && o.outMimeType.equals("image/jpeg"));
        Bitmap face = TryOnGlasses.FaceImage.getFaceWithGlass();
        int w = face.getWidth();
        assertEquals(w, jpeg.getWidth());
        // The centre of the eye line matches the face with glasses within the JPEG tolerance.
        near(face.getPixel(w / 2, (int) (0.42 * w)), jpeg.getPixel(w / 2, (int) (0.42 * w))); // with the glasses

        screen.findViewById(R.id.bt_share).performClick();
        Intent chooser = last(screen);
        // Share goes through a chooser that wraps a SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(saved[0].getParentFile(), "image.png"); // the picture as it is now, saved for the share
        // The stream points at image.png in the same folder.
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        near(face.getPixel(w / 2, (int) (0.42 * w)), BitmapFactory.decodeFile(shared.getPath()).getPixel(w / 2, (int) (0.42 * w)));
    }

    @Test
    public void helpTryOnReservesWornGlassesAndTheCartDeletesOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ib_try_on_help).performClick();
        // Advances the main looper clock 800 ms so the delayed start of the help screen runs.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        Intent toHelp = last(main);
        assertEquals(WearGlassHelpActivity.class.getName(), toHelp.getComponent().getClassName());
        WearGlassHelpActivity help = tryOn(WearGlassHelpActivity.class, toHelp);
        // Reserving before any glass is worn only shows a toast.
        withText(help, "预约").performClick(); // no glass worn yet
        assertTrue(toasted("请先选择一副眼镜试戴"));
        assertEquals("[]", WearGlassHelpActivity.bn_reserve.toString());
        // Wears glasses 0, 1 and 2 and reserves each in turn; reservations gather in the static
        // bn_reserve list.
        for (int k = 0; k < 3; k++) {
            wear(help, k);
            withText(help, "预约").performClick(); // reserves the glass worn
        }
        // Drains the earlier starts; the newest is the cart.
        Intent toCart = last(help);
        assertEquals(CartActivity.class.getName(), toCart.getComponent().getClassName());
        assertEquals("[暴龙 BL3001 全框, 帕莎 PA7201 猫眼, 陌森 MS6012 方框]", WearGlassHelpActivity.bn_reserve.toString());

        CartActivity cart = Robolectric.buildActivity(CartActivity.class, toCart).setup().get();
        ListView lv = cart.findViewById(R.id.lv_tryon_cart);
        assertEquals(3, lv.getAdapter().getCount());
        View second = lv.getAdapter().getView(1, null, lv);
        assertEquals("帕莎 PA7201 猫眼 ￥298", text(second, R.id.ItemCartText) + " " + text(second, R.id.ItemPriceText));
        // Deleting entry 1 moves entry 2 up into its place.
        second.findViewById(R.id.ib_delete).performClick();
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("陌森 MS6012 方框", text(lv.getAdapter().getView(1, null, lv), R.id.ItemCartText));
        String kept = "";
        // The cart keeps bn, url and price as separate lists in preferences, and all three must
        // drop the same entry.
        for (String key : new String[] { "bn", "url", "price" }) { // the preferences moved up too
            List<String> list = new ArrayList<>();
            Global.loadCart(cart, key, list);
            kept += list;
        }
        assertEquals("[暴龙 BL3001 全框, 陌森 MS6012 方框][tryon/1.jpg, tryon/3.jpg][368, 258]", kept);
    }
}
