/*
 * Shows a full-screen ruler with a crosshair that follows touches or typed sizes. Labels give the
 * point's x, y and straight-line distance from the ruler's origin in centimetres or inches. Touch
 * events arrive in view pixels and go straight to resetMovedViewsPoint, while typed sizes and unit
 * changes go through resetMovedViewsValue, which turns millimetres into pixels first. lastXmm and
 * lastYmm hold the last placed point in millimetres, so a unit switch or a configuration change
 * can redraw it without a new touch. The origin corner and the unit are read from the "ruler"
 * preferences in onViewCreated, and the unit is written back there whenever it changes.
 */
package com.sollato.android.ruler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import java.util.Locale;

/**
 * Holds the crosshair state between events. pmm and pmmY are only set in onViewCreated, so both
 * conversion methods depend on it having run first.
 */
public class ScreenRulerFragment extends Fragment {
    private Context context;

    public RulerView rulerView;

    /**
     * Last placed point in mm from the origin, where -1 means nothing has been placed yet. While
     * isNoTouch is still true, these -1 values can reach resetMovedViewsPoint, but it returns
     * before drawing anything.
     */
    public double lastXmm = -1;
    public double lastYmm = -1;

    private View view;
    private TextView labelX;
    private TextView labelY;
    private TextView labelZ;

    /**
     * Kept separate from pmmY because xdpi and ydpi can differ, which would make a millimetre a
     * different number of pixels across than down.
     */
    private double pmm;
    private double pmmY;
    /**
     * Stays true until the first touch or accepted typed size. Until then, resetMovedViewsPoint
     * leaves the labels and crosshair wherever the layout put them.
     */
    private boolean isNoTouch = true;

    private SharedPreferences sharedPreferences;

    /**
     * Index of the selected unit segment, 0 for metric and 1 for inches. resetSegment slides the
     * highlight by 51 dp per step, and the click listeners compare against it to ignore taps on
     * the unit already chosen.
     */
    private int select = 0;
    private View select0;
    private View select1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_screen_ruler, container, false);
    }

    /**
     * Wires everything up once the layout exists: it reads the screen density, restores the origin
     * corner and unit, and installs the touch, unit and edit-size listeners. The crosshair is not
     * placed here, only after isNoTouch is cleared.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;


        // The origin setting and the unit setting both live in this one private preferences file.
        sharedPreferences = getActivity().getSharedPreferences("ruler", Context.MODE_PRIVATE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Pixels per millimetre along x and along y, from the physical dpi and 25.4 mm per inch.
        // For example, 480 dpi gives about 18.9 px/mm.
        pmm = displayMetrics.xdpi / 25.4;
        pmmY = displayMetrics.ydpi / 25.4;
        rulerView = view.findViewById(R.id.view);
        labelX = view.findViewById(R.id.label_x);
        labelY = view.findViewById(R.id.label_y);
        labelZ = view.findViewById(R.id.label_z);

        // Only 0 or a missing key gives the top-left origin; every other stored value selects the
        // bottom-left origin.
        int rulerType = sharedPreferences.getInt("UDKScreenRulerType", 0);
        if (rulerType == 0) {
            rulerView.rulerType = SCREEN_RULER_TYPE.LEFT_TOP;
        } else {
            rulerView.rulerType = SCREEN_RULER_TYPE.LEFT_BOTTOM;
        }

        // Every touch event, including each move, re-places the crosshair at the finger's pixel
        // position and stores it as the new point. Returning true keeps the move and up events
        // coming to this listener.
        rulerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isNoTouch = false;

                float x = event.getX();
                float y = event.getY();

                resetMovedViewsPoint(x, y, true);

                return true;
            }
        });

        // 初始化单位
        int rulerUnitType = sharedPreferences.getInt("UDKScreenUnitType", 0);
        // As with the origin, 0 or a missing key selects millimetres and anything else inches.
        // select mirrors the choice for the segment control.
        if (rulerUnitType == 0) {
            rulerView.unitType = RULER_UNIT_TYPE.mm;
            select = 0;
        } else {
            rulerView.unitType = RULER_UNIT_TYPE.in;
            select = 1;
        }

        // Moves the highlight to match the restored unit. resetSegment looks up its layout through
        // the activity, so that layout must already be in the activity's view tree.
        resetSegment();

        select0 = view.findViewById(R.id.ruler_unit_select0);
        select1 = view.findViewById(R.id.ruler_unit_select1);
        // Switching unit repaints the ruler scale, slides the highlight and rewrites the labels
        // for the same stored point. Passing isNew false leaves lastXmm and lastYmm unchanged, and
        // commit writes the preference synchronously.
        select0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select != 0) {
                    rulerView.unitType = RULER_UNIT_TYPE.mm;
                    rulerView.invalidate();
                    select = 0;
                    resetSegment();
                    resetMovedViewsValue(lastXmm,lastYmm,false);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("UDKScreenUnitType", 0);
                    editor.commit();
                }
            }
        });

        // Same steps as the metric segment, but for inches.
        select1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select != 1) {
                    rulerView.unitType = RULER_UNIT_TYPE.in;
                    rulerView.invalidate();
                    select = 1;
                    resetSegment();
                    resetMovedViewsValue(lastXmm,lastYmm,false);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("UDKScreenUnitType", 1);
                    editor.commit();
                }
            }
        });

        // Draws the ruler once with the origin and unit just restored.
        rulerView.invalidate();

        // Lets the user type a width and height. In metric mode the fields are read as
        // centimetres, not millimetres, matching the cm labels.
        view.findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                View alertView = getLayoutInflater().inflate(R.layout.input_custom_size, null);
                EditText editTextX = alertView.findViewById(R.id.alert_x_edittext);
                EditText editTextY = alertView.findViewById(R.id.alert_y_edittext);

                // The hint names the unit that the typed numbers will be read in.
                if (rulerView.unitType == RULER_UNIT_TYPE.mm) {
                    editTextX.setHint(" " + getResources().getString(R.string.Horizontal) + " (" + getResources().getString(R.string.cm) + ")");
                    editTextY.setHint(" " + getResources().getString(R.string.Vertical) + " (" + getResources().getString(R.string.cm) + ")");
                } else {
                    editTextX.setHint(" " + getResources().getString(R.string.Horizontal) + " (" + getResources().getString(R.string.inch) + ")");
                    editTextY.setHint(" " + getResources().getString(R.string.Vertical) + " (" + getResources().getString(R.string.inch) + ")");
                }

                // The dialog has no builder buttons; the layout's own cancel and ok buttons
                // dismiss it through the handle kept here.
                final AlertDialog alert = new AlertDialog.Builder(context)
                        .setView(alertView)
                        .show();

                Button cancel = alertView.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

                Button ok = alertView.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes before parsing, so invalid input leaves no dialog open
                        // to correct.
                        alert.dismiss();

                        final String widthStr = editTextX.getText().toString();
                        final String heightStr = editTextY.getText().toString();
                        // If either field is empty or holds no number (such as "."), the dialog
                        // just closes with nothing changed.
                        if (widthStr.length() > 0 && heightStr.length() > 0) {
                            double xValue;
                            double yValue;
                            try {
                                xValue = Double.parseDouble(widthStr);
                                yValue = Double.parseDouble(heightStr);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            // A valid size counts as a first placement, so the crosshair and
                            // labels appear even if the screen was never touched.
                            isNoTouch = false;

                            // Converts the typed value to mm: for example, 2.5 cm gives 25 mm and
                            // 1 in gives 25.4 mm.
                            double mmPerUnit = rulerView.unitType == RULER_UNIT_TYPE.mm ? 10 : 25.4;
                            double xMm = xValue * mmPerUnit;
                            double yMm = yValue * mmPerUnit;

                            // isNew true makes the typed point the one kept across unit switches
                            // and configuration changes.
                            resetMovedViewsValue(xMm, yMm, true);

                        }
                    }
                });
            }
        });
    }

    /**
     * Takes mm from the origin and turns it into view pixels. With a bottom origin, y is flipped.
     * For example, pmmY 10, height 2000 and y 30 mm give pixel y 1700.
     */
    protected void resetMovedViewsValue(double x, double y, boolean isNew) {
        // x is never flipped, because both origin types sit on the left edge; only y depends on
        // the corner.
        if (rulerView.rulerType == SCREEN_RULER_TYPE.LEFT_TOP) {
            resetMovedViewsPoint(x * pmm, y * pmmY, isNew);
        } else {
            resetMovedViewsPoint(x * pmm, rulerView.getHeight() - y * pmmY, isNew);
        }
    }

    /**
     * Converts a pixel point back to mm from the chosen origin and optionally stores it. It then
     * formats the three labels and moves the crosshair lines and labels with a ConstraintSet. The
     * pixel values are used directly as margins from main_layout's top and start edges.
     */
    protected void resetMovedViewsPoint(double x, double y, boolean isNew) {
        double xMm = x / pmm;
        double yMm = y / pmmY;

        // With a bottom origin, y is measured up from the bottom edge. For example, height 2000
        // px, y 1700 px and pmmY 10 give 30 mm.
        if (rulerView.rulerType == SCREEN_RULER_TYPE.LEFT_BOTTOM) {
            yMm = (rulerView.getHeight() - y) / pmmY;
        }

        // z is the straight-line distance to the origin. For example, x 30 mm and y 40 mm give z
        // 50 mm.
        double zMm = Math.sqrt(Math.pow(xMm, 2) + Math.pow(yMm, 2));

        // Redraws from the stored point pass false, so they leave lastXmm and lastYmm as they
        // were.
        if (isNew) {
            lastXmm = xMm;
            lastYmm = yMm;
        }

        if (isNoTouch) {
            return;
        }

        // Labels use three decimals and Locale.US, so the decimal mark is always a dot. For
        // example, 25.4 mm shows as "x 2.540 cm", or as "x 1.000 in" after the inch branch below
        // replaces the text.
        String textX = String.format(Locale.US, "x %.3f cm", xMm / 10);
        String textY = String.format(Locale.US, "y %.3f cm", yMm / 10);
        String textZ = String.format(Locale.US, "z %.3f cm", zMm / 10);

        if (rulerView.unitType == RULER_UNIT_TYPE.in) {
            textX = String.format(Locale.US, "x %.3f in", xMm / 25.4);
            textY = String.format(Locale.US, "y %.3f in", yMm / 25.4);
            textZ = String.format(Locale.US, "z %.3f in", zMm / 25.4);
        }

        labelX.setText(textX);
        labelY.setText(textY);
        labelZ.setText(textZ);

        // The crosshair is a 1 dp horizontal line stretched across the parent at top margin y,
        // plus a 1 dp vertical line stretched top to bottom at start margin x.
        ConstraintLayout mainLayout = view.findViewById(R.id.main_layout);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mainLayout);

        // clear drops every earlier constraint on the view, so the previous position's margins do
        // not remain alongside the new ones.
        constraintSet.clear(R.id.horizontal);
        constraintSet.connect(R.id.horizontal, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);

        // Pixel positions are truncated to whole pixels for the margins.
        int intY = (int) y;
        constraintSet.connect(R.id.horizontal, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY);

        constraintSet.connect(R.id.horizontal, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
        constraintSet.constrainHeight(R.id.horizontal, Util.dip2px(context, 1));

        constraintSet.clear(R.id.vertical);
        constraintSet.connect(R.id.vertical, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        constraintSet.connect(R.id.vertical, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);

        int intX = (int) x;
        constraintSet.connect(R.id.vertical, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, intX);

        constraintSet.constrainWidth(R.id.vertical, Util.dip2px(context, 1));

        // Each label is 20 dp high, and the branches below stack them 25 dp apart.
        constraintSet.clear(R.id.label_x);
        constraintSet.constrainWidth(R.id.label_x, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.label_x, Util.dip2px(context, 20));

        constraintSet.clear(R.id.label_y);
        constraintSet.constrainWidth(R.id.label_y, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.label_y, Util.dip2px(context, 20));

        constraintSet.clear(R.id.label_z);
        constraintSet.constrainWidth(R.id.label_z, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.label_z, Util.dip2px(context, 20));

        int height = rulerView.getHeight();

        // Labels sit 5 dp to the right of the vertical line. If the point is within 80 dp of the
        // right edge, they instead start 80 dp to its left so they stay on screen.
        if (x > (rulerView.getWidth() - Util.dip2px(context, 80))) {
            //左
            constraintSet.connect(R.id.label_x, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, intX - Util.dip2px(context, 80));
            constraintSet.connect(R.id.label_y, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, intX - Util.dip2px(context, 80));
            constraintSet.connect(R.id.label_z, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, intX - Util.dip2px(context, 80));

        } else {
            //右
            constraintSet.connect(R.id.label_x, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, intX + Util.dip2px(context, 5));
            constraintSet.connect(R.id.label_y, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, intX + Util.dip2px(context, 5));
            constraintSet.connect(R.id.label_z, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, intX + Util.dip2px(context, 5));
        }
        // The stacking depends on how close y is to the edges. Near the top, all three labels sit
        // on or below the line. Between 25 and 50 dp, x is one row above, y on the line and z one
        // row below. Near the bottom, all three are above it. Elsewhere, x and y are above and z
        // is on the line.
        if (y < Util.dip2px(context, 25)) {
            //上
            constraintSet.connect(R.id.label_x, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY);
            constraintSet.connect(R.id.label_y, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY + Util.dip2px(context, 25));
            constraintSet.connect(R.id.label_z, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY + Util.dip2px(context, 50));
        } else if (y < Util.dip2px(context, 50)) {
            //上
            constraintSet.connect(R.id.label_x, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY - Util.dip2px(context, 25));
            constraintSet.connect(R.id.label_y, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY);
            constraintSet.connect(R.id.label_z, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY + Util.dip2px(context, 25));
        } else if (y > height - Util.dip2px(context, 25)) {
            //下
            constraintSet.connect(R.id.label_x, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY - Util.dip2px(context, 75));
            constraintSet.connect(R.id.label_y, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY - Util.dip2px(context, 50));
            constraintSet.connect(R.id.label_z, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY - Util.dip2px(context, 25));
        } else {
            //中
            constraintSet.connect(R.id.label_x, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY - Util.dip2px(context, 50));
            constraintSet.connect(R.id.label_y, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY - Util.dip2px(context, 25));
            constraintSet.connect(R.id.label_z, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, intY);
        }

        // The new positions apply at once with no transition, unlike resetSegment.
        constraintSet.applyTo(mainLayout);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-lays out the stored mm point once the view has its new size. With a bottom origin,
        // this depends on the view's height, which is still the old one here.
        rulerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so later layouts, such as those caused by each
                // touch's constraint change, do not trigger another redraw.
                rulerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // isNew false keeps the stored mm point as the one to restore. If nothing was
                // placed yet, isNoTouch stops the redraw.
                resetMovedViewsValue(lastXmm,lastYmm,false);
            }
        });
    }

    /**
     * Slides the 50×30 dp highlight behind the unit buttons to a start margin of 51 dp × select: 0
     * dp for metric and 51 dp for inches. beginDelayedTransition comes before applyTo so the move
     * is animated.
     */
    public void resetSegment() {

        // The segment layout is found through the activity rather than this fragment's view.
        ConstraintLayout layout = getActivity().findViewById(R.id.layout_segment_ruler_unit);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        TransitionManager.beginDelayedTransition(layout);

        constraintSet.clear(R.id.ruler_unit_select_bg);
        constraintSet.constrainWidth(R.id.ruler_unit_select_bg, Util.dip2px(context, 50));
        constraintSet.constrainHeight(R.id.ruler_unit_select_bg, Util.dip2px(context, 30));

        constraintSet.connect(R.id.ruler_unit_select_bg, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        constraintSet.connect(R.id.ruler_unit_select_bg, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, Util.dip2px(context, 51 * select));
        constraintSet.applyTo(layout);
    }
}
