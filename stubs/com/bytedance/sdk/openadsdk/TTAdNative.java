/*
 * Stand-in for the splash-ad SDK, which no registry here serves: only the members that the app
 * calls. It has no ad to give, so every load answers onError and the app goes on to the ruler.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Loads ads; the answer comes back on the main thread through the listener.
 */
public interface TTAdNative {

    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);

    interface SplashAdListener {

        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
