/*
 * Runs the app the way a launch would instead of checking it. It builds the manifest's launcher
 * activity, then builds each activity that the previous one started, passing along its intent. The
 * loop ends on the first activity that starts nothing, and that screen's window is drawn and
 * written as a PNG. If the package has no launch intent, activity stays null and reading its
 * window throws.
 */
package com.sollato.android.ruler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as Android would: opens the manifest's launcher
 * activity, follows each screen it starts, prints the one it ends on and saves it as
 * target/screen.png. Run alone: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The intent itself is passed, so extras reach the new activity; asSubclass throws if
            // the named class is not an Activity.
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Opened " + activity.getClass().getSimpleName());
            // Started intents are taken one at a time in the order they were started.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // The decor view covers the whole window, and drawing it into pixels relies on the NATIVE
        // graphics mode.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If target does not exist there,
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + activity.getClass().getSimpleName() + ", saved " + file.getPath());
    }
}
