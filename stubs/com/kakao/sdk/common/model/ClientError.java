// Stand-in for the Kakao SDK class com.kakao.sdk.common.model.ClientError: an error raised on the
// device.
package com.kakao.sdk.common.model;

public class ClientError extends Exception {
    private final ClientErrorCause reason;

    public ClientError(ClientErrorCause reason, String message) {
        super(message);
        this.reason = reason;
    }

    public ClientErrorCause getReason() {
        return reason;
    }
}
