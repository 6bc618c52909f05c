// Stand-in for the Singular Android SDK's configuration (see Singular).
package com.singular.sdk;

import android.content.Intent;

public class SingularConfig {

    final String apiKey;
    Intent linkIntent;
    SingularLinkHandler linkHandler;

    public SingularConfig(String apiKey, String secret) {
        // The secret is dropped here, unlike the Singular SDK, which keeps it with the API key.
        this.apiKey = apiKey;
    }

    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler) {
        this.linkIntent = intent;
        this.linkHandler = handler;
        return this;
    }
}
