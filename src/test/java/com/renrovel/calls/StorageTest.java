/*
 * Tests GlobalUtils' storage choice, video intents and file size, HttpTools' image cache when a
 * transfer breaks, and Interface's path and number helpers. GlobalUtils keeps its chosen disks in
 * three static fields. The @After hook, and the calls inside the first test, null those fields by
 * reflection so that each lookup chooses again from the current preference and external storage
 * state. The broken-download test serves a truncated HTTP reply from a local socket.
 */
package com.renrovel.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.fenvatra.demoapp.data.FileUtil;
import com.fenvatra.demoapp.data.MD5;
import com.fenvatra.starphoto.tool.HttpTools;
import com.solvefen.util.GlobalUtils;
import com.solvefen.util.Interface;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /** The storage choice is made once per process; these tests make it again. */
    @After
    public void forgetStorageChoice() {
        for (String f : new String[] { "mStorageDisk", "mStorageDiskIn", "mStorageDiskOut" }) {
            // setStaticField needs these exact field names; it throws if GlobalUtils has no such
            // field.
            ReflectionHelpers.setStaticField(GlobalUtils.class, f, null);
        }
    }

    @Test
    public void storageIsTheSavedDiskElseTheExternalOne() {
        // Expected paths end with the separator, as GlobalUtils returns them.
        String card = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        // Clears any earlier choice before the first lookup.
        forgetStorageChoice();
        // With no saved path and non-removable external storage, the external directory is both
        // the disk and the inner disk, and the outer disk is empty. The choice is also written to
        // preferences under "storage path".
        assertEquals(card, GlobalUtils.getStorageDisk());
        assertEquals(card, GlobalUtils.getStorageDiskIn());
        assertEquals("", GlobalUtils.getStorageDiskOut());
        assertFalse(GlobalUtils.isStorageDiskUseOut());
        assertEquals(card, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("storage path", null));

        forgetStorageChoice();
        // Marking the same directory removable moves it to the outer slot and empties the inner
        // one.
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        assertEquals(card, GlobalUtils.getStorageDiskOut());
        assertEquals("", GlobalUtils.getStorageDiskIn());
        assertTrue(GlobalUtils.isStorageDiskUseOut());

        String saved = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + File.separator;
        // commit writes synchronously, so the next lookup sees the saved path.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("storage path", saved).commit();
        forgetStorageChoice();
        // A saved directory that exists takes priority and does not count as outer, even while
        // external storage is removable.
        assertEquals(saved, GlobalUtils.getStorageDisk());
        assertFalse(GlobalUtils.isStorageDiskUseOut());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("storage path", "/no/such/disk/").commit();
        forgetStorageChoice();
        // A saved path that does not exist is ignored, and the external directory is chosen again.
        assertEquals(card, GlobalUtils.getStorageDisk());
    }

    @Test
    public void videoTypeByExtensionAndFileSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The MIME type is "video/" plus the extension in lower case for mp4, 3gp, mov and wmv;
        // ".MP4" gives "video/mp4", and avi gets the bare "video/".
        String[][] cases = { { "/v/a.MP4", "video/mp4" }, { "/v/b.3gp", "video/3gp" }, { "/v/c.mov", "video/mov" },
                { "/v/d.wmv", "video/wmv" }, { "/v/e.avi", "video/" } };
        for (String[] c : cases) {
            GlobalUtils.playVideo(activity, c[0]);
            // Each call takes the next intent the activity started.
            Intent i = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("file://" + c[0], i.getDataString());
            assertEquals(c[1], i.getType());
        }
        File f = new File(activity.getCacheDir(), "seven.bin");
        Files.write(f.toPath(), new byte[7]);
        assertEquals(7, GlobalUtils.getFileSize(f));
        // A missing file reports size 0 rather than throwing.
        assertEquals(0, GlobalUtils.getFileSize(new File(activity.getCacheDir(), "none.bin")));
    }

    /** A picture whose download breaks off is not kept as the cached one. */
    @Test
    public void brokenImageDownloadIsNotCached() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 picks a free port; the server listens on loopback only, with a backlog of 1.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    // The header promises 1000 bytes but only 10 are sent, so the reader waits for
                    // the remaining 990.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes());
                    Thread.sleep(300);
                    // A linger time of zero makes the close at the end of the try send a reset, so
                    // the client's read fails with an IOException instead of reaching a clean end
                    // of stream.
                    s.setSoLinger(true, 0); // the connection drops
                } catch (Exception e) {
                }
            }).start();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/stars/1_1.jpg";
            try {
                // getImageURI must throw IOException; returning normally reaches fail().
                HttpTools.getImageURI(url);
                fail();
            } catch (IOException expected) {
            }
            // The cache file is named by the MD5 of the URL, and no partial file may remain under
            // that name.
            assertFalse(new File(FileUtil.getPathCache(), MD5.getMD5(url)).exists());
        }
    }

    @Test
    public void interfaceFileHelpersAndNumbers() {
        assertEquals("app.apk", Interface.getFileNameByPath("/sdcard/down/app.apk"));
        // A path with no separator is its own file name.
        assertEquals("app.apk", Interface.getFileNameByPath("app.apk"));
        assertEquals("/sdcard/down", Interface.getFileParentPath("/sdcard/down/app.apk"));
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        String deep = root + "/a/b/c";
        // mkDirEnsure also creates the missing parent directories a and b.
        Interface.mkDirEnsure(deep);
        assertTrue(new File(deep).isDirectory());
        // long2int keeps the low 32 bits: 2^32 + 1 gives 1, and 2^32 − 1 gives −1.
        assertEquals(1, Interface.long2int(4294967297L));
        assertEquals(-1, Interface.long2int(4294967295L));
        // getLongFromUint reads an int as unsigned: −1 gives 2^32 − 1, and 5 stays 5.
        assertEquals(4294967295L, Interface.getLongFromUint(-1));
        assertEquals(5L, Interface.getLongFromUint(5));
    }
}
