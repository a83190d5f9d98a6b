/*
 * Draws the screen ruler: two scales meeting at a chosen corner, one along a horizontal edge and
 * one along the left edge, in millimetres or tenths of an inch. rulerType picks the corner and
 * unitType picks the unit. Both are package fields that only onDraw reads, so whoever changes them
 * must call invalidate, as RulerActivity does. Horizontal spacing comes from xdpi and vertical
 * spacing from ydpi, both read once in init. Tick lengths and label offsets are always physical
 * millimetres derived from xdpi.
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

public class RulerView extends View {

    /**
     * 控件上下文
     */
    private final Context context;

    /**
     * 当前选择标尺
     * 0- 左上角
     * 1- 左下角
     */
    SCREEN_RULER_TYPE rulerType = SCREEN_RULER_TYPE.LEFT_TOP;

    /**
     * 当前选择单位
     * 0- 毫米（mm）
     * 1- 英寸（in）
     */
    RULER_UNIT_TYPE unitType = RULER_UNIT_TYPE.mm;

    /**
     * 画笔
     */
    Paint paint;

    /**
     * 设备参数
     */
    private DisplayMetrics metrics = null;

    public RulerView(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化参数
     */
    public void init() {
        // Reads the screen's physical densities once; all tick spacing in onDraw depends on them.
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

        float xdpi = metrics.xdpi;
        double mmPixels = xdpi / 25.4;

        double pixels;
        // Along the height, ticks are spaced by the vertical density.
        double pixelsY;
        // In inch mode a step is a tenth of an inch, so every tenth step is a whole inch. In mm
        // mode every tenth step is a centimetre. At xdpi 400 an inch step is 40 px and a mm step
        // is about 15.7 px.
        if (unitType == RULER_UNIT_TYPE.in) {
            pixels = xdpi / 10f;
            pixelsY = metrics.ydpi / 10f;
        } else {
            pixels = mmPixels;
            pixelsY = metrics.ydpi / 25.4;
        }

        int widthLabel = (int) (width / pixels);
        // Inclusive upper bounds for the loops. For example, a height of 2000 px at ydpi 420 in mm
        // mode gives pixelsY ≈ 16.54 and heightLabel 120, so 121 vertical ticks.
        int heightLabel = (int) (height / pixelsY);

        int txtHeight = Util.dip2px(context, 17);
        paint.setTextSize(txtHeight);
        paint.setColor(getResources().getColor(R.color.label));
        // LEFT_TOP measures from the top-left corner. Horizontal ticks hang down from y = 0 and
        // vertical ticks extend right from x = 0, both counting away from that corner.
        if (rulerType == SCREEN_RULER_TYPE.LEFT_TOP) {
            for (int i = 0; i <= widthLabel; i++) {
                if (i % 10 == 0) {
                    canvas.drawLine((float) (i * pixels),
                            0,
                            (float) (i * pixels),
                            (float) (5 * mmPixels), paint);
                    if (i != 0) {
                        // Digits start at the tick's x, with the baseline 6 mm down plus |ascent +
                        // descent|, so they sit under the 5 mm tick. Position 0 is not labelled
                        // because both scales share that corner.
                        canvas.drawText(String.format(Locale.US, "%d", i / 10),
                                (float) (i * pixels),
                                (float) (6 * mmPixels) + Math.abs(paint.ascent() + paint.descent()),
                                paint);
                    }
                } else if (i % 5 == 0) {
                    canvas.drawLine((float) (i * pixels),
                            0,
                            (float) (i * pixels),
                            (float) (3 * mmPixels),
                            paint);
                } else {
                    canvas.drawLine((float) (i * pixels),
                            0,
                            (float) (i * pixels),
                            (float) (1.5 * mmPixels),
                            paint);
                }
            }

            for (int i = 0; i <= heightLabel; i++) {
                if (i % 10 == 0) {
                    canvas.drawLine(0,
                            (float) (i * pixelsY),
                            (float) (5 * mmPixels),
                            (float) (i * pixelsY), paint);
                    if (i != 0) {
                        // Vertical labels sit 6 mm from the left edge, with the baseline about one
                        // text height below the tick so the digit reads just under its mark.
                        canvas.drawText(String.format(Locale.US, "%d", i / 10),
                                (float) (6 * mmPixels),
                                (float) (i * pixelsY) + Math.abs(paint.ascent() + paint.descent()),
                                paint);
                    }
                } else if (i % 5 == 0) {
                    canvas.drawLine(0,
                            (float) (i * pixelsY),
                            (float) (3 * mmPixels),
                            (float) (i * pixelsY),
                            paint);
                } else {
                    canvas.drawLine(0,
                            (float) (i * pixelsY),
                            (float) (1.5 * mmPixels),
                            (float) (i * pixelsY),
                            paint);
                }
            }
        } else {
            // LEFT_BOTTOM flips the layout vertically. Horizontal ticks rise from y = height, and
            // vertical positions are height - i * pixelsY, so counting starts at the bottom edge.
            // In the 2000 px example, the 1 cm tick lands at 2000 - 165.4 ≈ 1834.6.
            for (int i = 0; i <= widthLabel; i++) {
                if (i % 10 == 0) {
                    canvas.drawLine((float) (i * pixels),
                            height,
                            (float) (i * pixels),
                            (float) (height - 5 * mmPixels), paint);
                    if (i != 0) {
                        // The baseline starts 8 mm above the bottom (the 5 mm tick plus 3 mm) and
                        // is then lowered by |ascent + descent|, which leaves the digit just above
                        // the long tick.
                        canvas.drawText(String.format(Locale.US, "%d", i / 10),
                                (float) (i * pixels),
                                (float) (height - 5 * mmPixels) - (float) (3 * mmPixels) + Math.abs(paint.ascent() + paint.descent()),
                                paint);
                    }
                } else if (i % 5 == 0) {
                    canvas.drawLine((float) (i * pixels),
                            height,
                            (float) (i * pixels),
                            (float) (height - 3 * mmPixels),
                            paint);
                } else {
                    canvas.drawLine((float) (i * pixels),
                            height,
                            (float) (i * pixels),
                            (float) (height - 1.5 * mmPixels),
                            paint);
                }
            }

            for (int i = 0; i <= heightLabel; i++) {
                if (i % 10 == 0) {
                    canvas.drawLine(0,
                            height - (float) (i * pixelsY),
                            (float) (5 * mmPixels),
                            height - (float) (i * pixelsY), paint);
                    if (i != 0) {
                        // As in the top-left case, the baseline is one text height below each
                        // tick, but the ticks are now counted upward from the bottom edge.
                        canvas.drawText(String.format(Locale.US, "%d", i / 10),
                                (float) (6 * mmPixels),
                                height - (float) (i * pixelsY) + Math.abs(paint.ascent() + paint.descent()),
                                paint);
                    }
                } else if (i % 5 == 0) {
                    canvas.drawLine(0,
                            height - (float) (i * pixelsY),
                            (float) (3 * mmPixels),
                            height - (float) (i * pixelsY),
                            paint);
                } else {
                    canvas.drawLine(0,
                            height - (float) (i * pixelsY),
                            (float) (1.5 * mmPixels),
                            height - (float) (i * pixelsY),
                            paint);
                }
            }
        }
    }
}
