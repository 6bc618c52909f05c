// Stand-in for the Kakao SDK class com.kakao.sdk.common.model.ClientError: an error raised on the
// device.
package com.kakao.sdk.common.model;

public class ClientError extends Exception {
    private ClientErrorCause reason;

    public ClientErrorCause getReason() {
        return reason;
    }
}
