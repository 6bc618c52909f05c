// Stand-in for the VK ID class com.vk.id.VKIDAuthFail: why an authorization failed.
package com.vk.id;

public abstract class VKIDAuthFail {
    private String description;

    /**
     * Always null in this stub; VK ID fills it.
     */
    public String getDescription() {
        return description;
    }

    /** The user closed the authorization. */
    public static final class Canceled extends VKIDAuthFail {
    }
}
