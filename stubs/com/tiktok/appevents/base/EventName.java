// Stand-in for the TikTok Business SDK's standard event names (see com.tiktok.TikTokBusinessSdk).
package com.tiktok.appevents.base;

public enum EventName {
    LOGIN,
    REGISTRATION
}
