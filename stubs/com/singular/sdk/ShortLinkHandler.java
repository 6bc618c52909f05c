// Stand-in for the Singular Android SDK's short link callback (see Singular).
package com.singular.sdk;

public interface ShortLinkHandler {

    void onSuccess(String link);

    void onError(String error);
}
