/*
 * Draws the ruler views into bitmaps with Robolectric's native graphics and checks for ink where
 * ticks and labels should be. Positions are computed from a physical density of 200 dpi, the same
 * on both axes. The screen ruler is checked in both corners and both units, and the vertical and
 * horizontal user rulers in their container. A spot counts as drawn when any pixel there is not
 * fully transparent, so every assertFalse also relies on the view leaving that spot transparent.
 */
package com.sollato.android.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;

/**
 * NATIVE mode makes Canvas operations really rasterize into bitmap pixels, which the pixel checks
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulerDrawingTest {

    private RulerActivity activity;
    /**
     * Pixels per millimetre and per inch, set by start().
     */
    private double mm;
    private double inch;

    private void start() {
        // A physical density unlike the 160 dpi bucket, as on most screens.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // xdpi and ydpi are set before the activity is built, so the rulers read 200 dpi when they
        // initialise. One inch is 200 px and 10 mm is about 78.7 px.
        display.setXdpi(200);
        display.setYdpi(200);
        activity = Robolectric.buildActivity(RulerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        inch = 200;
        mm = inch / 25.4;
    }

    private Bitmap draw(View view) {
        // The bitmap takes the view's laid-out size; a view that was never laid out has zero size,
        // and createBitmap rejects it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Whether anything is drawn in the box from (x0, y0) to (x1, y1), both inclusive.
     */
    private boolean drawn(Bitmap bitmap, double x0, double y0, double x1, double y1) {
        // Bounds are clamped to the bitmap and truncated to whole pixels, so a box partly outside
        // is cut down and one fully outside returns false.
        for (int x = (int) Math.max(0, x0); x <= Math.min(bitmap.getWidth() - 1, x1); x++) {
            for (int y = (int) Math.max(0, y0); y <= Math.min(bitmap.getHeight() - 1, y1); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether a tick crosses the row y near x = at (or, along y, the column x near y = at).
     */
    private boolean tickAlongX(Bitmap bitmap, double at, double y) {
        // The window of three pixels absorbs rounding of the fractional tick positions.
        return drawn(bitmap, at - 1, y, at + 1, y);
    }

    private boolean tickAlongY(Bitmap bitmap, double at, double x) {
        return drawn(bitmap, x, at - 1, x, at + 1);
    }

    @Test
    public void screenRulerDrawsFromEitherCornerInEitherUnit() {
        start();
        RulerView ruler = activity.findViewById(R.id.view);
        int height = ruler.getHeight();

        Bitmap topMm = draw(ruler);
        // In mm, the 1 cm tick reaches at least 4 mm in, but the 11 mm tick is short: it is
        // present at the edge and absent 2 mm in. Nothing at 10.5 mm shows there are no
        // half-millimetre ticks, and the label "1" sits in an 8 by 20 px box starting 6 mm in.
        assertTrue(tickAlongX(topMm, 10 * mm, 4 * mm));        // long tick at 1 cm
        assertFalse(tickAlongX(topMm, 11 * mm, 2 * mm));       // short one at 11 mm
        assertTrue(tickAlongX(topMm, 11 * mm, 1));
        assertFalse(tickAlongX(topMm, 10.5 * mm, 1));
        assertTrue(tickAlongY(topMm, 20 * mm, 4 * mm));
        assertTrue(drawn(topMm, 10 * mm, 6 * mm, 10 * mm + 8, 6 * mm + 20));  // label "1"
        // With the top corner chosen, the bottom edge carries no ticks.
        assertFalse(tickAlongX(topMm, 10 * mm, height - 2));

        // The fields are set directly and the view is redrawn, with no click involved.
        ruler.unitType = RULER_UNIT_TYPE.in;
        Bitmap topInch = draw(ruler);
        assertTrue(tickAlongX(topInch, inch, 4 * mm));
        assertFalse(tickAlongX(topInch, 1.05 * inch, 1));
        assertTrue(tickAlongY(topInch, 2 * inch, 4 * mm));

        // From the bottom corner, the vertical scale counts up from the bottom, so its first inch
        // mark is at height minus 200 px.
        ruler.rulerType = SCREEN_RULER_TYPE.LEFT_BOTTOM;
        Bitmap bottomInch = draw(ruler);
        assertTrue(tickAlongX(bottomInch, inch, height - 4 * mm));
        assertFalse(tickAlongX(bottomInch, inch, 1));
        assertTrue(tickAlongY(bottomInch, height - inch, 4 * mm));
        assertFalse(tickAlongY(bottomInch, height - 1.05 * inch, 1));

        ruler.unitType = RULER_UNIT_TYPE.mm;
        Bitmap bottomMm = draw(ruler);
        assertTrue(tickAlongY(bottomMm, height - 10 * mm, 4 * mm));
        assertTrue(drawn(bottomMm, 6 * mm, height - 10 * mm, 6 * mm + 8, height - 10 * mm + 20));
    }

    @Test
    public void userRulersFillTheScreenWithMillimetresAndInches() {
        start();
        View container = activity.findViewById(R.id.fragment);

        // Idling commits the fragment swap, so the container holds the vertical ruler.
        activity.findViewById(R.id.ruler_type_select2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View vertical = activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
        assertTrue(vertical instanceof VerticalRuler);
        assertEquals(container.getHeight(), vertical.getHeight());
        Bitmap bitmap = draw(vertical);
        int width = bitmap.getWidth();
        // The vertical ruler carries millimetres on its left edge and inches on its right edge,
        // with no tick 0.05 inch past the inch mark. The inch label ends 6 mm from the right edge.
        assertTrue(tickAlongY(bitmap, 10 * mm, 4 * mm));
        assertFalse(tickAlongY(bitmap, 10.5 * mm, 1));
        assertTrue(tickAlongY(bitmap, inch, width - 4 * mm));
        assertFalse(tickAlongY(bitmap, 1.05 * inch, width - 1));
        assertTrue(drawn(bitmap, width - 6 * mm - 8, inch, width - 6 * mm, inch + 20));

        activity.findViewById(R.id.ruler_type_select3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View horizontal = activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
        assertTrue(horizontal instanceof HorizontalRuler);
        assertEquals(container.getWidth(), horizontal.getWidth());
        bitmap = draw(horizontal);
        int height = bitmap.getHeight();
        // The horizontal ruler carries millimetres along the top and inches along the bottom, and
        // its inch label ends 5 mm above the bottom edge.
        assertTrue(tickAlongX(bitmap, 10 * mm, 4 * mm));
        assertFalse(tickAlongX(bitmap, 10.5 * mm, 1));
        assertTrue(tickAlongX(bitmap, inch, height - 4 * mm));
        assertFalse(tickAlongX(bitmap, 1.05 * inch, height - 1));
        assertTrue(drawn(bitmap, inch, height - 5 * mm - 20, inch + 8, height - 5 * mm - 1));

        // Rulers built outside the activity's tree need an explicit layout; unlaid views are 0 by
        // 0 and draw() above would fail. Here the check is only that something is drawn in the 300
        // by 300 box.
        for (View ruler : new View[]{new VerticalRuler(activity, activity), new HorizontalRuler(activity, activity)}) {
            ruler.layout(0, 0, 300, 300);
            assertTrue(drawn(draw(ruler), 0, 0, 299, 299));
        }
    }
}
