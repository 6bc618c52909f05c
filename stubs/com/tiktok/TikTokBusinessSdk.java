// Stand-in for the TikTok Business SDK (com.tiktok), which is not served. It sends nothing
// anywhere: it records what it is given in the Android log.
package com.tiktok;

import android.content.Context;
import android.util.Log;

import com.tiktok.appevents.base.EventName;

public class TikTokBusinessSdk {

    private static final String TAG = "TikTokBusiness";
    private static TTConfig config;
    private static boolean tracking;

    public static void initializeSdk(TTConfig ttConfig) {
        config = ttConfig;
        Log.d(TAG, "initializeSdk " + ttConfig);
    }

    public static void startTrack() {
        if (config == null) {
            Log.e(TAG, "startTrack: initializeSdk was not called");
            return;
        }
        tracking = true;
        Log.d(TAG, "startTrack");
    }

    public static void identify(String externalId, String externalUserName, String phoneNumber, String email) {
        Log.d(TAG, "identify " + externalId + " " + externalUserName + " " + phoneNumber + " " + email);
    }

    public static void logout() {
        Log.d(TAG, "logout");
    }

    public static void trackTTEvent(EventName event) {
        if (!tracking) {
            Log.w(TAG, "not tracking, dropped " + event);
            return;
        }
        Log.d(TAG, "trackTTEvent " + event);
    }

    public enum LogLevel {
        INFO
    }

    public static class TTConfig {

        private String appId;
        private String ttAppId;
        private boolean autoIapTrack;
        private boolean debugMode;
        private LogLevel logLevel;

        /**
         * The context is ignored here, unlike the TikTok Business SDK, which keeps it.
         */
        public TTConfig(Context context) {
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig enableAutoIapTrack() {
            autoIapTrack = true;
            return this;
        }

        public TTConfig openDebugMode() {
            debugMode = true;
            return this;
        }

        public TTConfig setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        @Override
        public String toString() {
            return "{appId=" + appId + ", ttAppId=" + ttAppId + ", autoIap=" + autoIapTrack + ", debug=" + debugMode
                    + ", logLevel=" + logLevel + "}";
        }
    }
}
