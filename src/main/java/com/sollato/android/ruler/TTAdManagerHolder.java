package com.sollato.android.ruler;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK once per process (from MianApplication) and hands out its manager, which
 * SplashActivity asks for the ad loader.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        // A second call, for example from another Application instance in the same process,
        // keeps the SDK as it is.
        if (!sInit) {
            TTAdSdk.init(context);
            sInit = true;
        }
    }
}
