/*
 * Stand-in for the splash-ad SDK, which no registry here serves: only the members that the app
 * calls. It has no ad to give, so every load answers onError and the app goes on to the ruler.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts the SDK. Its loader answers each splash request, on the main thread, that there is no ad.
 */
public class TTAdSdk {

    /**
     * The code passed to onError when there is no ad to give.
     */
    public static final int NO_AD = -1;

    private static TTAdManager manager;

    public static void init(Context context) {
        manager = new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new TTAdNative() {
                    @Override
                    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(NO_AD, "no ad for slot " + adSlot.getCodeId());
                            }
                        });
                    }
                };
            }
        };
    }

    /**
     * @return the manager, or null before init
     */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
