package com.torrelia.login;

public interface StatusCallback {
    /**
     * Reports a status string for a package under a named scenario.
     */
    void onSuccess3(String scenario, String packageId, String status);
    void onProgress(String packageId, int progress);
    void onReady();
}
