// Stand-in for the Facebook SDK class com.facebook.Profile: the name of the signed-in account.
package com.facebook;

public class Profile {
    /**
     * This is kept in memory only; the real SDK keeps the profile across launches.
     */
    private static Profile current;

    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Null when nobody is signed in. */
    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
