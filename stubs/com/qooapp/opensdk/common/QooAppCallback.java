// Stand-in for the QooApp open SDK class com.qooapp.opensdk.common.QooAppCallback: gets the JSON
// answer of a call.
package com.qooapp.opensdk.common;

public interface QooAppCallback {
    void onSuccess(String response);

    void onError(String error);
}
