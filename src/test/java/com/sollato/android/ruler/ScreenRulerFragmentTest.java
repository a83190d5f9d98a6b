/*
 * Touches the screen ruler and enters sizes, then reads the crosshair position and the three
 * distance labels. The x and y densities differ (200 and 180 dpi), so treating one axis as the
 * other would show as wrong numbers. The labels are joined as "x, y, z", where z is the
 * straight-line distance: 3 and 4 cm give 5 cm.
 */
package com.sollato.android.ruler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class ScreenRulerFragmentTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ruler", 0);
    // Physical densities unlike the 160 dpi bucket and unlike each other, as on most screens.
    private final double pmmX = 200 / 25.4;
    /**
     * pmmX is about 7.874 and pmmY about 7.087 pixels per millimetre.
     */
    private final double pmmY = 180 / 25.4;
    private RulerActivity activity;

    private void start() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setXdpi(200);
        display.setYdpi(180);
        activity = Robolectric.buildActivity(RulerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A single ACTION_DOWN is enough to move the crosshair. Idling lets label and layout updates
     * posted by the touch run.
     */
    private void touch(double x, double y) {
        activity.findViewById(R.id.view).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String labels() {
        return ((TextView) activity.findViewById(R.id.label_x)).getText() + ", "
                + ((TextView) activity.findViewById(R.id.label_y)).getText() + ", "
                + ((TextView) activity.findViewById(R.id.label_z)).getText();
    }

    private void enterSize(String x, String y) {
        activity.findViewById(R.id.edit_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_x_edittext)).setText(x);
        ((EditText) dialog.findViewById(R.id.alert_y_edittext)).setText(y);
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void touchShowsDistancesFromTheChosenCorner() {
        start();
        // 30 mm right and 40 mm down reads as 3, 4 and 5 cm to three decimals, and the crosshair
        // lines sit at the touch point within 1 px.
        touch(30 * pmmX, 40 * pmmY);
        assertEquals("x 3.000 cm, y 4.000 cm, z 5.000 cm", labels());
        View vertical = activity.findViewById(R.id.vertical);
        assertEquals(View.VISIBLE, vertical.getVisibility());
        assertEquals(30 * pmmX, vertical.getLeft(), 1);
        assertEquals(40 * pmmY, activity.findViewById(R.id.horizontal).getTop(), 1);

        // The bottom-corner ruler measures y up from the bottom edge, so a touch 40 mm above the
        // bottom gives the same readings.
        activity.findViewById(R.id.ruler_type_select1).performClick();
        int height = activity.findViewById(R.id.view).getHeight();
        touch(30 * pmmX, height - 40 * pmmY);
        assertEquals("x 3.000 cm, y 4.000 cm, z 5.000 cm", labels());
    }

    @Test
    public void unitSwitchShowsTheStoredPointInInchesAndIsSaved() {
        start();
        touch(30 * pmmX, 40 * pmmY);
        activity.findViewById(R.id.ruler_unit_select1).performClick();
        // The stored point is converted again without a new touch: 3 / 2.54 = 1.181, 4 / 2.54 =
        // 1.575, 5 / 2.54 = 1.969.
        assertEquals("x 1.181 in, y 1.575 in, z 1.969 in", labels());
        assertEquals(RULER_UNIT_TYPE.in, ((RulerView) activity.findViewById(R.id.view)).unitType);
        // The unit index is saved (1 for inches) and a later start restores it.
        assertEquals(1, prefs.getInt("UDKScreenUnitType", 0));

        start();
        assertEquals(RULER_UNIT_TYPE.in, ((RulerView) activity.findViewById(R.id.view)).unitType);
        activity.findViewById(R.id.ruler_unit_select0).performClick();
        assertEquals(0, prefs.getInt("UDKScreenUnitType", 1));
    }

    @Test
    public void enteredSizePlacesTheCrosshairAndAnEmptyFieldChangesNothing() {
        start();
        enterSize("3", "4");
        assertEquals("x 3.000 cm, y 4.000 cm, z 5.000 cm", labels());
        assertEquals(30 * pmmX, activity.findViewById(R.id.vertical).getLeft(), 1);

        activity.findViewById(R.id.ruler_unit_select1).performClick();
        // An empty field or a lone "." leaves the point unchanged, so the labels still show the
        // inch values of the 3 by 4 cm point.
        enterSize("1", "");
        enterSize(".", "1");
        assertEquals("x 1.181 in, y 1.575 in, z 1.969 in", labels());
        enterSize("1", "2");
        // Entered sizes are in the current unit: 1 and 2 in give z = sqrt(5), about 2.236 in.
        assertEquals("x 1.000 in, y 2.000 in, z 2.236 in", labels());
    }
}
