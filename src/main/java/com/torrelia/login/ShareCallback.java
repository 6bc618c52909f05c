package com.torrelia.login;

/**
 * The invite-code screen's host: the code the player submitted, and the screen closed.
 */
public interface ShareCallback {
    void onShareError(String code);
    void onDismiss();
}
