/*
 * Tests RulerActivity under Robolectric: the consent dialog and its two pages, the ruler-type bar
 * that swaps fragments and moves its highlight and settings button, and the crosshair after a
 * configuration change. Each test reaches the screen through start(), which runs the activity to
 * resumed and then drains the main looper so dialogs and fragment transactions posted during
 * startup have finished. Between starts within one test, the only carried state is the "ruler"
 * SharedPreferences. The tests read it directly to see what was saved under "UDKPrivacy" and
 * "UDKScreenRulerType".
 */
package com.sollato.android.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RulerActivityTest {

    /**
     * The preferences must be the same named file the activity writes. Otherwise every prefs
     * assertion would read an empty store and only see its defaults.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("ruler", 0);

    /**
     * setup() runs create, start, postCreate, resume and makes the window visible. idle() then
     * runs whatever those steps posted, such as showing the consent dialog.
     */
    private RulerActivity start() {
        RulerActivity activity = Robolectric.buildActivity(RulerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the showing consent dialog of this activity, or null. A dialog from an earlier start
     * in the same test stays as the latest dialog, so its context chain is unwrapped until it
     * reaches this activity or runs out.
     */
    private Dialog consentShownOn(RulerActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context context = dialog == null ? null : dialog.getContext();
        while (context instanceof ContextWrapper && context != activity) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // With no dialog the context is null, so the comparison fails first and dialog is never
        // dereferenced.
        return context == activity && dialog.isShowing() ? dialog : null;
    }

    /**
     * Idling after the click lets the fragment replacement and layout changes that the click
     * posted finish before the caller asserts.
     */
    private void click(RulerActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown(RulerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * The cast needs the view's layout params to be margin params; any other type throws
     * ClassCastException.
     */
    private int marginStart(RulerActivity activity, int id) {
        return ((ViewGroup.MarginLayoutParams) activity.findViewById(id).getLayoutParams()).getMarginStart();
    }

    private int marginEnd(RulerActivity activity, int id) {
        return ((ViewGroup.MarginLayoutParams) activity.findViewById(id).getLayoutParams()).getMarginEnd();
    }

    /**
     * getNextStartedActivity pops one intent at a time, so each page button is checked right after
     * its own click.
     */
    @Test
    public void consentDialogComesBackUntilOkAndLinksToBothPages() {
        Dialog dialog = consentShownOn(start());
        dialog.findViewById(R.id.privacy_button).performClick();
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.agreement_button).performClick();
        assertEquals(UserAgreementActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // The default true means the assertion passes only if cancel actually wrote false.
        assertFalse(prefs.getBoolean("UDKPrivacy", true));

        // Refusing does not stop the dialog from coming back on the next start; accepting stores
        // true, and a third start shows none.
        dialog = consentShownOn(start());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(prefs.getBoolean("UDKPrivacy", false));
        assertEquals(null, consentShownOn(start()));
    }

    @Test
    public void consentGivenOrRefusedOnEitherPageIsSeenByTheDialog() {
        // OK on the privacy page writes the same key that the dialog reads, so the next start
        // skips the dialog.
        Robolectric.buildActivity(PrivacyActivity.class).setup().get().findViewById(R.id.ok).performClick();
        assertEquals(null, consentShownOn(start()));

        // Cancel on the agreement page sets the key back to refused, and the dialog shows again.
        Robolectric.buildActivity(UserAgreementActivity.class).setup().get().findViewById(R.id.cancel).performClick();
        assertTrue(consentShownOn(start()) != null);

        Robolectric.buildActivity(UserAgreementActivity.class).setup().get().findViewById(R.id.ok).performClick();
        assertEquals(null, consentShownOn(start()));
    }

    /**
     * The screen ruler is the default with no saved type. The highlight moves 51 dp per option (0,
     * 102 and 153 dp for options 0, 2 and 3), and the settings button's end margin is 182 dp
     * beside a screen ruler but 31 dp beside a user ruler.
     */
    @Test
    public void rulerTypeBarSwapsMovesSavesAndRestores() {
        RulerActivity activity = start();
        assertTrue(shown(activity) instanceof ScreenRulerFragment);
        assertEquals(Util.dip2px(app, 182), marginEnd(activity, R.id.settings_button));

        click(activity, R.id.ruler_type_select2);
        assertTrue(shown(activity) instanceof VerticalRulerFragment);
        assertEquals(Util.dip2px(app, 102), marginStart(activity, R.id.ruler_type_select_bg));
        assertEquals(Util.dip2px(app, 31), marginEnd(activity, R.id.settings_button));
        // The saved value is the index of the chosen option: 2 for vertical, 3 for horizontal, 0
        // for the top-corner screen ruler.
        assertEquals(2, prefs.getInt("UDKScreenRulerType", 0));

        click(activity, R.id.ruler_type_select3);
        assertTrue(shown(activity) instanceof HorizontalRulerFragment);
        assertEquals(3, prefs.getInt("UDKScreenRulerType", 0));

        // The next start restores the horizontal ruler; from there back to a screen ruler.
        activity = start();
        assertTrue(shown(activity) instanceof HorizontalRulerFragment);
        assertEquals(Util.dip2px(app, 153), marginStart(activity, R.id.ruler_type_select_bg));
        click(activity, R.id.ruler_type_select1);
        // Options 1 and 0 both show a ScreenRulerFragment. Option 0 is then clicked while this
        // reference is kept, so the test sees the same instance's rulerType change from
        // LEFT_BOTTOM to LEFT_TOP.
        ScreenRulerFragment screenRuler = (ScreenRulerFragment) shown(activity);
        assertEquals(SCREEN_RULER_TYPE.LEFT_BOTTOM, screenRuler.rulerView.rulerType);
        assertEquals(Util.dip2px(app, 182), marginEnd(activity, R.id.settings_button));

        click(activity, R.id.ruler_type_select0);
        assertEquals(SCREEN_RULER_TYPE.LEFT_TOP, screenRuler.rulerView.rulerType);
        assertEquals(0, marginStart(activity, R.id.ruler_type_select_bg));
        // The default 3 proves that 0 was written.
        assertEquals(0, prefs.getInt("UDKScreenRulerType", 3));

        click(activity, R.id.settings_button);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configurationChangeReLaysOutTheCrosshair() {
        // The type is written before the activity is built, so it starts as the bottom-corner
        // screen ruler, measuring up from the bottom edge.
        prefs.edit().putInt("UDKScreenRulerType", 1).commit();
        ActivityController<RulerActivity> controller = Robolectric.buildActivity(RulerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RulerActivity activity = controller.get();
        View ruler = activity.findViewById(R.id.view);
        // Pixels per millimetre at the display's density bucket; at 160 dpi that is 160 / 25.4,
        // about 6.3.
        double pmm = app.getResources().getDisplayMetrics().densityDpi / 25.4;
        // Touches 30 mm from the left and 40 mm above the bottom of the ruler.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (float) (30 * pmm), (float) (ruler.getHeight() - 40 * pmm), 0));

        // Switching to landscape changes the ruler's height. The assertion re-reads that height,
        // so it expects the horizontal line at the same 40 mm from the new bottom, within 1 px.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(app.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();

        // The point stays 40 mm above the bottom of the now lower ruler.
        assertEquals(ruler.getHeight() - 40 * pmm, activity.findViewById(R.id.horizontal).getTop(), 1);
    }
}
