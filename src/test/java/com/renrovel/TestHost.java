package com.renrovel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host a phone gives the app: the stub server answering every host the code names (started
 * once per test run from stubs/stubserver), a connected Wi-Fi network and mounted external storage.
 */
public final class TestHost {
    /**
     * Handle of the launched process; it stays null when a listener was already present.
     */
    private static Process server;

    private TestHost() {
    }

    public static void start() {
        startServer();
        Context context = RuntimeEnvironment.getApplication();
        // The Robolectric shadow lets the active network be set directly, so app checks of
        // connectivity report a connected Wi-Fi link.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Runs the main looper until the condition holds or ten seconds pass (network answers come off the main thread). */
    public static boolean await(java.util.function.BooleanSupplier condition) {
        // Wall-clock deadline; with 20 ms sleeps between checks this allows roughly 500 polls.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Posted main-thread messages run first, so answers handed to the main thread by
            // background threads are handled before the condition is checked.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }

    /**
     * Synchronized so two concurrent callers cannot both see nothing listening and launch two
     * servers.
     */
    private static synchronized void startServer() {
        if (listening()) {
            return;
        }
        try {
            // Runs the single source file with the current JVM's java launcher, resolved against
            // the working directory; output and errors both go to target/stub-server.log.
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/stubserver/StubServer.java").redirectErrorStream(true)
                    .redirectOutput(new File("target/stub-server.log")).start();
            // Kills the server when the test JVM exits, so no process outlives the run.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Polls every 100 ms for up to 60 s, failing early if the process has already exited.
            long end = System.currentTimeMillis() + 60000;
            while (!listening()) {
                if (System.currentTimeMillis() > end || !server.isAlive()) {
                    throw new IllegalStateException("stub server did not start, see target/stub-server.log");
                }
                Thread.sleep(100);
            }
        } catch (Exception e) {
            // Wraps the startup failure and checked exceptions such as IOException or
            // InterruptedException as one unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // A 200 ms connect timeout keeps each probe short; any exception counts as not
            // listening.
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
