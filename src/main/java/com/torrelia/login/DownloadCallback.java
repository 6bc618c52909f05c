package com.torrelia.login;

/**
 * Progress is reported per package id, so several downloads can share one callback.
 */
public interface DownloadCallback {
    void onProgress(String packageId, int progress);
    void onFinished(String packageId, String filePath, String status, String downloadUrl);
}
