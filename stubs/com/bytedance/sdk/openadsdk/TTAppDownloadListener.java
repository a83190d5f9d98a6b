/*
 * Stand-in for the splash-ad SDK, which no registry here serves: only the members that the app
 * calls. It has no ad to give, so every load answers onError and the app goes on to the ruler.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Progress of the app download that a download-type ad starts.
 */
public interface TTAppDownloadListener {

    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
