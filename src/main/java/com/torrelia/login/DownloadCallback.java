package com.torrelia.login;

/**
 * The register screen's host: a code asked for the email (code type 1), and the form submitted.
 */
public interface DownloadCallback {
    void onProgress(String email, int codeType);
    void onFinished(String email, String password, String code, String inviteCode);
}
