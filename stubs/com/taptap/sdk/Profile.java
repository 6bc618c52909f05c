// Stand-in for the TapTap SDK class com.taptap.sdk.Profile.
package com.taptap.sdk;

public class Profile {
    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
