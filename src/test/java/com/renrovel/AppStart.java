/*
 * Runs the app as a user starts it and reports the first screen after the splash. The splash is
 * built, the main looper runs two seconds ahead, and the Intent the splash started is replayed to
 * build the next activity. After a few idle rounds, the window's visible texts are printed and the
 * window is drawn into a 480 by 800 PNG.
 */
package com.renrovel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrovel.activity.StartAPPActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): runs the app as its user does, past the splash, then prints the activity
 * shown with its visible texts and saves a screenshot as target/start.png. Only `mvn test -Pstart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestHost.start();
        StartAPPActivity splash = Robolectric.buildActivity(StartAPPActivity.class).setup().get();
        // Moves the paused looper's clock two seconds forward, running every post delayed up to
        // then.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The activity class is looked up by the name in the Intent and built with that same
        // Intent, so it gets the splash's extras.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 30; i++) { // lets the home tab's network answers arrive
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = shown.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Activity shown: " + shown.getClass().getName());
        System.out.println("Visible texts:" + texts);
        // The window is measured and laid out by hand at exactly the bitmap's 480 by 800 before it
        // is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view ends the walk for its whole subtree, so texts inside a GONE or INVISIBLE
        // parent are never listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
