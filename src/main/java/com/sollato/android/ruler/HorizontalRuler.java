/*
 * Draws a ruler that fills the view and has two edges. The top edge is a millimetre scale labelled
 * in centimetres, and the bottom edge is a tenth-of-an-inch scale labelled in inches. init reads
 * the display densities into metrics and builds the shared paint. onDraw turns xdpi into pixels
 * per unit on every pass, so the scales follow the view's current width. Each constructor runs
 * init before any drawing, because onDraw reads the metrics and paint that init creates.
 */
package com.sollato.android.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;

class HorizontalRuler extends View {

    /**
     * 控件上下文
     */
    private final Context context;

    /**
     * 画笔
     */
    Paint paint;

    /**
     * 设备参数
     */
    private DisplayMetrics metrics = null;


    public HorizontalRuler(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Takes two contexts. layoutContext goes to the View superclass. viewContext is the one kept,
     * and init and onDraw use it for the window service and for dp conversion.
     */
    public HorizontalRuler(Context layoutContext, Context viewContext) {
        super(layoutContext);
        this.context = viewContext;
        init();
    }

    public HorizontalRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Public and can run again: each call replaces metrics and paint with new objects, so later
     * densities come from the current default display. The stroke width is 1 dp, converted by
     * Util.dip2px.
     */
    public void init() {
        metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(Util.dip2px(this.context, 1));
        paint.setColor(getResources().getColor(R.color.label));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Pixel spacing per unit comes from the physical xdpi read in init. At 420 dpi, a mm is
        // 420 / 25.4 ≈ 16.5 px and a tenth of an inch is 42 px.
        float xdpi = metrics.xdpi;
        double mmPixels = xdpi / 25.4;
        double inchPixels = xdpi / 10f;

        // Counts the whole units that fit, and both loops run up to and including this count. For
        // 1080 px at 420 dpi, 1080 / 16.54 ≈ 65.3 gives mm ticks 0..65, and 1080 / 42 ≈ 25.7 gives
        // inch ticks 0..25.
        int widthLabel = (int) (width / mmPixels);
        int widthLabelInch = (int) (width / inchPixels);

        // Text is 17 dp high, and the label colour is set again before each draw.
        int txtHeight = Util.dip2px(context, 17);
        paint.setTextSize(txtHeight);
        paint.setColor(getResources().getColor(R.color.label));
        for (int i = 0; i <= widthLabel; i++) {
            // Every 10th millimetre gets a 5 mm tick and a centimetre label, every 5th gets a 3 mm
            // tick, and the rest get 1.5 mm. Lengths are in physical millimetres, so ticks look
            // the same size on any density.
            if (i % 10 == 0) {
                canvas.drawLine((float) (i * mmPixels), 0,
                        (float) (i * mmPixels),
                        (float) (5 * mmPixels), paint);
                if (i != 0) {
                    // The label starts at the tick's x. Its baseline sits 6 mm down plus |ascent +
                    // descent|, roughly one glyph height, so the digit hangs just below the long
                    // tick. Position 0 gets no label.
                    canvas.drawText(String.format(Locale.US, "%d", i / 10),
                            (float) (i * mmPixels),
                            (float) (6 * mmPixels) + Math.abs(paint.ascent() + paint.descent()),
                            paint);
                }
            } else if (i % 5 == 0) {
                canvas.drawLine((float) (i * mmPixels),
                        0,
                        (float) (i * mmPixels),
                        (float) (3 * mmPixels),
                        paint);
            } else {
                canvas.drawLine((float) (i * mmPixels),
                        0,
                        (float) (i * mmPixels),
                        (float) (1.5 * mmPixels),
                        paint);
            }
        }

        // Uses the same 10/5/1 pattern for tenths of an inch, but the ticks rise from the bottom
        // edge. Every tenth tick is a whole inch, so i = 10 draws "1". Tick lengths here still use
        // mmPixels.
        for (int i = 0; i <= widthLabelInch; i++) {
            if (i % 10 == 0) {
                canvas.drawLine((float) (i * inchPixels),
                        (float) (height - 5 * mmPixels),
                        (float) (i * inchPixels),
                        height, paint);
                if (i != 0) {
                    // Puts the baseline |ascent + descent| above the top of the long tick, so the
                    // inch digit sits just above its mark.
                    canvas.drawText(String.format(Locale.US, "%d", i / 10),
                            (float) (i * inchPixels),
                            (float) (height - 5 * mmPixels) - Math.abs(paint.ascent() + paint.descent()),
                            paint);
                }
            } else if (i % 5 == 0) {
                canvas.drawLine((float) (i * inchPixels),
                        (float) (height - 3 * mmPixels),
                        (float) (i * inchPixels),
                        height, paint);
            } else {
                canvas.drawLine((float) (i * inchPixels),
                        (float) (height - 1.5 * mmPixels),
                        (float) (i * inchPixels),
                        height,
                        paint);
            }
        }
    }

}
