// Stand-in for the TapTap SDK class com.taptap.sdk.AccountGlobalError.
package com.taptap.sdk;

public class AccountGlobalError {
    private String message;

    public String getMessage() {
        return message;
    }
}
