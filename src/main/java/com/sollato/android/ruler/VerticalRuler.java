/*
 * Draws a vertical ruler in physical units, using the display's vertical density (ydpi) to space
 * the ticks. The left edge has a millimetre scale labelled every 10 mm, so the labels count
 * centimetres. The right edge has a scale stepping ydpi/10 pixels, a tenth of an inch, labelled
 * every tenth step, so the labels count whole inches. On both scales every 10th tick is longest,
 * every 5th is medium and the rest are short.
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

public class VerticalRuler extends View {
    /**
     * Kept apart from getContext() because the two-context constructor gives the View one context
     * and uses this one for display metrics and dp conversion.
     */
    private final Context context;
    private DisplayMetrics metrics = null;

    Paint paint;

    public VerticalRuler(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VerticalRuler(Context layoutContext, Context viewContext) {
        super(layoutContext);
        this.context = viewContext;
        init();
    }

    public VerticalRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    /**
     * Reads the display metrics once, because the vertical physical density (ydpi) is what converts
     * millimetres and inches to pixels.
     */
    public void init() {
        //屏幕对象
        metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // One dp converted to pixels, so the lines keep the same apparent thickness across screen
        // densities.
        paint.setStrokeWidth(Util.dip2px(context, 1));  // 宽度
        paint.setColor(getResources().getColor(R.color.label));// 画笔颜色
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float ydpi = metrics.ydpi;
        // 1mm 多少个像素点
        double mmPixels = ydpi / 25.4;
        // Worked example: ydpi 400 gives mmPixels ≈ 15.75 and inchPixels = 40, the pixel length of
        // a tenth of an inch.
        double inchPixels = ydpi / 10;
        // The counts are truncated, so a partial unit at the bottom gets no tick. At height 1000
        // and ydpi 400, mmCount is 63 (1000/15.75 ≈ 63.5), giving ticks 0 to 63, and inchCount is
        // 25.
        int mmCount = (int) (height / mmPixels);
        int inchCount = (int) (height / inchPixels);
        int txtHeight = Util.dip2px(context, 17);
        paint.setTextSize(txtHeight);
        paint.setColor(getResources().getColor(R.color.label));
        for (int i = 0; i <= mmCount; i++) {
            // Tick lengths are 5, 3 and 1.5 millimetres, measured from the left edge.
            if (i % 10 == 0) {
                float startX = 0;
                float startY = (float) (i * mmPixels);
                float stopX = (float) mmPixels * 5;
                float stopY = (float) (i * mmPixels);
                canvas.drawLine(startX, startY, stopX, stopY, paint);
                // The zero mark gets a tick but no label.
                if (i != 0) {
                    String label = String.format(Locale.US, "%d", i / 10);
                    // ascent is negative and descent is positive, so this offset moves the
                    // baseline until the top of the glyphs sits about one descent above the tick
                    // line and the text hangs just below it.
                    float baselineOffset = Math.abs(paint.ascent() + paint.descent());
                    paint.setTextAlign(Paint.Align.LEFT);
                    // Text starts 6 mm from the left, 1 mm past the end of the longest tick.
                    canvas.drawText(label, (float) mmPixels * 6, startY + baselineOffset, paint);
                }
            } else if (i % 5 == 0) {
                float startX = 0;
                float startY = (float) (i * mmPixels);
                float stopX = (float) mmPixels * 3;
                float stopY = (float) (i * mmPixels);
                canvas.drawLine(startX, startY, stopX, stopY, paint);

            } else {
                float startX = 0;
                float startY = (float) (i * mmPixels);
                float stopX = (float) mmPixels * 1.5f;
                float stopY = (float) (i * mmPixels);
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }
        }
        for (int i = 0; i <= inchCount; i++) {
            if (i % 10 == 0) {
                // Tick lengths on this scale are still measured in millimetres, running inward
                // from the right edge to width.
                float startX = width - (float) mmPixels * 5;
                float startY = (float) (i * inchPixels);
                float stopX = width;
                float stopY = (float) (i * inchPixels);
                canvas.drawLine(startX, startY, stopX, stopY, paint);
                if (i != 0) {
                    // Each step is a tenth of an inch, so i/10 is the inch number.
                    String label = String.format(Locale.US, "%d", i / 10);
                    float baselineOffset = Math.abs(paint.ascent() + paint.descent());
                    // With RIGHT alignment, the x passed to drawText marks the text's right end, 6
                    // mm in from the right edge, mirroring the left-side labels.
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, width - (float) mmPixels * 6, startY + baselineOffset, paint);
                }
            } else if (i % 5 == 0) {
                float startX = width - (float) mmPixels * 3;
                float startY = (float) (i * inchPixels);
                float stopX = width;
                float stopY = (float) (i * inchPixels);
                canvas.drawLine(startX, startY, stopX, stopY, paint);

            } else {
                float startX = width - (float) mmPixels * 1.5f;
                float startY = (float) (i * inchPixels);
                float stopX = width;
                float stopY = (float) (i * inchPixels);
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }
        }
    }
}
