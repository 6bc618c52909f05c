// Stand-in for the Twitter Kit class com.twitter.sdk.android.core.Twitter, the class whose presence
// turns on X/Twitter login. Twitter Kit is not rebuilt; see identity.TwitterAuthClient.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    public static void initialize(Context context) {
    }
}
