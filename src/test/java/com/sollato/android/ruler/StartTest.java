/*
 * Checks the launch path. The manifest's application and launcher activity must be MianApplication
 * and SplashActivity, and the splash must pass the slot id from its intent to the ad request, then
 * start RulerActivity and finish. It also checks that a splash stopped and later restarted starts
 * RulerActivity exactly once on return.
 */
package com.sollato.android.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsSplashThenTheRuler() {
        // The application object comes from the manifest, so this confirms MianApplication is the
        // class registered there.
        assertTrue(app instanceof MianApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Extras are added before the splash is built, so it reads them during create.
        launch.putExtra("splash_rit", "slot-7").putExtra("is_express", true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Idling delivers the ad loader's answer, which is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // The ad SDK answers for the slot that the extra chose; the splash goes on and closes.
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").stream()
                .anyMatch(log -> log.msg.contains("slot-7")));
        // The splash starts the ruler and finishes itself after the ad answer.
        assertEquals(RulerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void stoppedSplashGoesStraightToTheRulerOnReturn() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class)
                .create().start().resume().pause().stop();
        // Empties the queue of started intents, so the later assertions see only what the restart
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the ad answer started
        }

        splash.restart().start().resume();
        assertEquals(RulerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The null check shows the ruler is started once, not a second time.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
