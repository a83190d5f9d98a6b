/*
 * Hosts the ruler screen, where a segmented bar switches among four modes. Modes 0 and 1 reuse one
 * ScreenRulerFragment, with its RulerView set to LEFT_TOP or LEFT_BOTTOM. Mode 2 shows
 * VerticalRulerFragment and mode 3 shows HorizontalRulerFragment. The current mode is kept in
 * select, restored from and saved to the "ruler" preferences under "UDKScreenRulerType". select
 * also places the highlight in resetSegment and the settings button in resetSettingsButton. Each
 * selector handler works in the same order: swap or reconfigure the fragment, update select, redo
 * the bar and button layout, then save. A privacy dialog appears until the user accepts.
 */
package com.sollato.android.ruler;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public class RulerActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;

    /**
     * These fragments are created once per activity and reused by every switch. That is why the
     * handlers can reach screenRuler.rulerView and its lastXmm and lastYmm directly.
     */
    ScreenRulerFragment screenRuler;

    VerticalRulerFragment verticalRuler;

    HorizontalRulerFragment horizontalRuler;

    /**
     * 当前选择标尺
     * 0- 左上角
     * 1- 左下角
     * 2- 纵向用户标尺
     * 3- 横向用户标尺
     */
    private int select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler);

        sharedPreferences = getSharedPreferences("ruler", MODE_PRIVATE);
        // Defaults to 0 when nothing has been saved.
        select = sharedPreferences.getInt("UDKScreenRulerType", 0);


        screenRuler = new ScreenRulerFragment();
        verticalRuler = new VerticalRulerFragment();
        horizontalRuler = new HorizontalRulerFragment();

        // The screen ruler is always added first. For saved modes 2 and 3 a second transaction
        // replaces it, so the container ends up holding only the saved fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, screenRuler).commit();
        if (select == 2) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, verticalRuler).commit();
        } else if (select == 3) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, horizontalRuler).commit();
        }

        // Both layout methods read select, so they run after it has been restored.
        resetSegment();
        resetSettingsButton();

        ImageView settingsButton = findViewById(R.id.settings_button);
        View rulerTypeSelect0 = findViewById(R.id.ruler_type_select0);
        View rulerTypeSelect1 = findViewById(R.id.ruler_type_select1);
        View rulerTypeSelect2 = findViewById(R.id.ruler_type_select2);
        View rulerTypeSelect3 = findViewById(R.id.ruler_type_select3);

        rulerTypeSelect0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From mode 1 the same fragment stays on screen, so only the corner changes and
                // the moved views are recomputed from the last millimetre values. From mode 2 or 3
                // the screen ruler is swapped back in and its values restart at 0, 0. Tapping 0
                // while already on 0 only rewrites the saved value.
                if (select != 0) {
                    if (select == 1) {
                        screenRuler.rulerView.rulerType = SCREEN_RULER_TYPE.LEFT_TOP;
                        screenRuler.rulerView.invalidate();// 不同标尺视图重新绘制界面
                        screenRuler.resetMovedViewsValue(screenRuler.lastXmm, screenRuler.lastYmm, false);// 按照当前选择的单位重新设置标尺数值
                    } else {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, screenRuler).commit();
                        screenRuler.rulerView.rulerType = SCREEN_RULER_TYPE.LEFT_TOP;
                        screenRuler.rulerView.invalidate();// 不同标尺视图重新绘制界面
                        screenRuler.resetMovedViewsValue(0, 0, false);// 按照当前选择的单位重新设置标尺数值
                    }
                }
                select = 0;
                resetSegment();
                resetSettingsButton();
                // apply saves in the background; the in-memory select already holds the new mode.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("UDKScreenRulerType", 0);
                editor.apply();
            }
        });

        rulerTypeSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the mode-0 handler. From 0, only the corner flips to LEFT_BOTTOM and the
                // last values are kept. From 2 or 3, the screen ruler is swapped back in and reset
                // to 0, 0. From 1, nothing on screen changes.
                if (select == 0) {
                    screenRuler.rulerView.rulerType = SCREEN_RULER_TYPE.LEFT_BOTTOM;
                    screenRuler.rulerView.invalidate();// 不同标尺视图重新绘制界面
                    screenRuler.resetMovedViewsValue(screenRuler.lastXmm, screenRuler.lastYmm, false);// 按照当前选择的单位重新设置标尺数值
                } else if (select != 1) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment, screenRuler).commit();
                    screenRuler.rulerView.rulerType = SCREEN_RULER_TYPE.LEFT_BOTTOM;
                    screenRuler.rulerView.invalidate();// 不同标尺视图重新绘制界面
                    screenRuler.resetMovedViewsValue(0, 0, false);// 按照当前选择的单位重新设置标尺数值
                }
                select = 1;
                resetSegment();
                resetSettingsButton();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("UDKScreenRulerType", 1);
                editor.apply();
            }
        });
        rulerTypeSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the fragment only when the mode actually changes, so a repeated tap
                // starts no transaction.
                if (select != 2) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment, verticalRuler).commit();
                }
                select = 2;
                resetSegment();
                resetSettingsButton();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("UDKScreenRulerType", 2);
                editor.apply();
            }
        });

        rulerTypeSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select != 3) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment, horizontalRuler).commit();
                }
                select = 3;
                resetSegment();
                resetSettingsButton();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("UDKScreenRulerType", 3);
                editor.apply();
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RulerActivity.this, SettingsActivity.class);
                startActivity(intent);

            }
        });

        // 显示隐私政策窗口
        boolean isPrivacy = sharedPreferences.getBoolean("UDKPrivacy", false);
        // A missing key reads as false. The dialog therefore appears on first launch and on every
        // launch until ok has been pressed, here or in PrivacyActivity.
        if (!isPrivacy) {
            showPrivacy();
        }

    }

    /**
     * 重新布局ruler type选择条
     */
    public void resetSegment() {
        ConstraintLayout constraintLayout = findViewById(R.id.layout_segment_ruler_type);
        ConstraintSet constraintSet = new ConstraintSet();
        // clone copies the layout's current constraints. clear then drops every constraint on the
        // highlight, so the old start margin cannot stack with the new one.
        constraintSet.clone(constraintLayout);
        // beginDelayedTransition is called before applyTo, which makes the highlight's move
        // animate.
        TransitionManager.beginDelayedTransition(constraintLayout);
        constraintSet.clear(R.id.ruler_type_select_bg);
        constraintSet.constrainWidth(R.id.ruler_type_select_bg, Util.dip2px(this, 50));
        constraintSet.constrainHeight(R.id.ruler_type_select_bg, Util.dip2px(this, 30));
        constraintSet.connect(R.id.ruler_type_select_bg, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP, 0);
        // The highlight is 50 dp wide and steps 51 dp per mode, leaving a 1 dp gap between
        // segments. For select = 2 the start margin is 102 dp, converted to pixels by Util.dip2px.
        constraintSet.connect(R.id.ruler_type_select_bg, ConstraintSet.START, ConstraintSet.PARENT_ID,
                ConstraintSet.START, Util.dip2px(this, select * 51));
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * 重新布局设置按钮的位置
     */
    public void resetSettingsButton() {
        ConstraintLayout constraintLayout = findViewById(R.id.layout_ruler_main);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.clear(R.id.settings_button);
        constraintSet.constrainWidth(R.id.settings_button, Util.dip2px(this, 20));
        constraintSet.constrainHeight(R.id.settings_button, Util.dip2px(this, 20));
        // Screen-ruler modes 0 and 1 place the button 182 dp from the end edge; the other two
        // place it 31 dp away. The bottom margin is 100 dp in both cases. There is no transition
        // here, so the button jumps to its new place.
        if (select == 0 || select == 1) {
            constraintSet.connect(R.id.settings_button, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM, Util.dip2px(this, 100));
            constraintSet.connect(R.id.settings_button, ConstraintSet.END, ConstraintSet.PARENT_ID,
                    ConstraintSet.END, Util.dip2px(this, 182));
        } else {
            constraintSet.connect(R.id.settings_button, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM, Util.dip2px(this, 100));
            constraintSet.connect(R.id.settings_button, ConstraintSet.END, ConstraintSet.PARENT_ID,
                    ConstraintSet.END, Util.dip2px(this, 31));
        }
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * 显示隐私政策窗口
     */
    private void showPrivacy() {
        View privacyLayout = getLayoutInflater().inflate(R.layout.privacy, null);
        // alert is final so the button listeners below can dismiss it.
        final AlertDialog alert = new AlertDialog.Builder(this).setView(privacyLayout).show();
        Button cancel = privacyLayout.findViewById(R.id.cancel);
        Button ok = privacyLayout.findViewById(R.id.ok);
        Button privacyButton = privacyLayout.findViewById(R.id.privacy_button);
        Button agreementButton = privacyLayout.findViewById(R.id.agreement_button);
        // Cancel and ok both close the dialog, but only ok stores true, so after cancel the dialog
        // returns on the next start. These writes use apply, whereas PrivacyActivity uses commit.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("UDKPrivacy", false);
                editor.apply();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("UDKPrivacy", true);
                editor.apply();
            }
        });
        // Opens the full text without dismissing the dialog, so the dialog is still there when the
        // user returns.
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RulerActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });
        agreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RulerActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only modes 0 and 1 show the screen ruler, so only then are its moved views recomputed
        // from the last millimetre values for the new configuration.
        if (select == 0 || select == 1) {
            screenRuler.resetMovedViewsValue(screenRuler.lastXmm, screenRuler.lastYmm, false);
        }
    }
}
