package com.torrelia.login;

/**
 * Only errors and dismissal are reported, with no success event.
 */
public interface ShareCallback {
    void onShareError(String error);
    void onDismiss();
}
