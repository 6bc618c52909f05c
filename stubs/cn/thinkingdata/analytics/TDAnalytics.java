// Stand-in for the ThinkingData Android SDK (cn.thinkingdata.analytics), which is not served. It
// sends nothing anywhere: it records what it is given in the Android log.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class TDAnalytics {

    private static final String TAG = "ThinkingData";
    private static final JSONObject superProperties = new JSONObject();
    private static String accountId;

    public static void init(Context context, String appId, String serverUrl) {
        Log.d(TAG, "init appId=" + appId + " serverUrl=" + serverUrl);
    }

    public static void login(String accountId) {
        TDAnalytics.accountId = accountId;
        Log.d(TAG, "login " + accountId);
    }

    public static synchronized void setSuperProperties(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                superProperties.put(key, properties.get(key));
            } catch (JSONException e) {
                Log.w(TAG, "setSuperProperties " + key + ": " + e.getMessage());
            }
        }
    }

    public static void userSet(JSONObject properties) {
        Log.d(TAG, "userSet " + accountId + " " + properties);
    }

    public static synchronized void track(String eventName, JSONObject properties) {
        Log.d(TAG, "track " + eventName + " " + properties + " super=" + superProperties + " account=" + accountId);
    }

    /**
     * Only logs; unlike ThinkingData, no automatic events such as app start or end are ever
     * tracked.
     */
    public static void enableAutoTrack(int autoTrackEventType) {
        Log.d(TAG, "enableAutoTrack " + autoTrackEventType);
    }
}
