/*
 * Stand-in for the splash-ad SDK, which no registry here serves: only the members that the app
 * calls. It has no ad to give, so every load answers onError and the app goes on to the ruler.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * The started SDK: makes the ad loader for a screen.
 */
public interface TTAdManager {

    TTAdNative createAdNative(Context context);
}
