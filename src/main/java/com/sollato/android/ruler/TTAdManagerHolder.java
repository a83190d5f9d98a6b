package com.sollato.android.ruler;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK once per process (from MianApplication) and hands out its manager, which
 * SplashActivity asks for the ad loader.
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        // The SDK has a manager once it has started; a second call keeps it as it is.
        if (TTAdSdk.getAdManager() == null) {
            TTAdSdk.init(context);
        }
    }
}
