/*
 * Shows a splash ad before handing over to RulerActivity. onCreate builds the ad client from
 * TTAdManagerHolder and lets the launching intent override the slot ID and the express flag. It
 * then requests the ad with a 3-second timeout. A load error, timeout, a null ad or view, a skip,
 * or the ad's countdown ending all lead to goToMainActivity, which starts RulerActivity and
 * finishes this one. Once the activity has been stopped, onStop sets mForceGoMain, so coming back
 * goes straight to the ruler.
 */
package com.sollato.android.ruler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashActivity extends AppCompatActivity {

    /**
     * Passed as the load timeout in milliseconds; when it elapses, onTimeout moves the user on.
     */
    private static final int AD_TIME_OUT = 3000;
    private static final String TAG = "SplashActivity";
    /**
     * Ad slot ID sent with the request. A non-empty splash_rit extra replaces it.
     */
    private String mCodeId = "YOUR_SPLASH_CODE_ID";
    private FrameLayout mSplashContainer;
    /**
     * Set once the activity stops, so the next onResume skips the ad and opens the ruler.
     */
    private boolean mForceGoMain;

    /**
     * Chooses whether the request sets the express view size or the image size; it is read from
     * the is_express extra.
     */
    private boolean mIsExpress = false;
    private TTAdNative mTTAdNative;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        getExtraInfo();

        loadSplashAd();
    }

    /**
     * A null intent keeps both defaults, and an empty or missing splash_rit keeps mCodeId.
     */
    private void getExtraInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String splashRit = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(splashRit)) {
            mCodeId = splashRit;
        }

        mIsExpress = intent.getBooleanExtra("is_express", false);
    }


    @Override
    protected void onResume() {
        // Checked before super.onResume, so returning to this screen after it was stopped leads
        // straight on instead of staying on the splash.
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }



    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        // Both kinds ask for 1080×1920. Express sets the express view size, and the other kind
        // sets the accepted image size.
        AdSlot adSlot;
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        // The listener decides the next step. Failures move on at once, while a successful load
        // puts the ad's view into the container and waits for a skip or the countdown end.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                showToast(message);
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                showToast("开屏广告加载超时");
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                if (ad == null) {
                    goToMainActivity();
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                // The view is added only while the activity is not finishing. removeAllViews first
                // keeps a single ad view in the container.
                if (view != null && mSplashContainer != null && !SplashActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    // With nothing to show, the user moves on at once, yet the listeners below are
                    // still attached to the ad.
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        showToast("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        showToast("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        showToast("开屏广告跳过");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                        goToMainActivity();
                    }
                });
                // 4: download-type ad
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Makes the downloading message appear only on the first progress
                        // callback, not on each one.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                showToast("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            showToast("下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            showToast("安装完成...");
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    private void showToast(String msg) {
    }

    /**
     * Starts RulerActivity, clears the ad view and finishes, so pressing back from the ruler does
     * not return to the splash.
     */
    private void goToMainActivity() {
        Intent intent = new Intent(SplashActivity.this, RulerActivity.class);
        startActivity(intent);
        mSplashContainer.removeAllViews();
        finish();
    }

}
