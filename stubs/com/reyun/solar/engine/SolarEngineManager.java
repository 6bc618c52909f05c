// Stand-in for the SolarEngine (Reyun) Android SDK (com.reyun.solar.engine), which is not served.
// It sends nothing anywhere: it records what it is given in the Android log. The init and
// attribution callbacks are answered on the main looper with values taken from the arguments.
package com.reyun.solar.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.reyun.solar.engine.infos.SEBaseFirstEventModel;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.tracker.SEUserDeleteType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SolarEngineManager {

    private static final String TAG = "SolarEngine";
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    private final String distinctId = UUID.randomUUID().toString();
    private final Map<String, Long> eventStarts = new HashMap<>();
    private final Map<String, String> superProperties = new LinkedHashMap<>();
    private String accountId = "";
    private String channel = "";

    private SolarEngineManager() {
    }

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context, String appKey) {
        Log.d(TAG, "preInit appKey=" + appKey);
    }

    /** Answers 0 when an app key is given, 1 when it is empty; then reports an organic attribution. */
    public void initialize(Context context, final String appKey, final SolarEngineConfig config,
                           final OnInitializationCallback callback) {
        final int code = appKey == null || appKey.isEmpty() ? 1 : 0;
        Log.d(TAG, "initialize appKey=" + appKey + " config=" + config + " code=" + code);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onInitializationCompleted(code);
            }
            OnAttributionListener listener = config == null ? null : config.attributionListener;
            if (listener == null) {
                return;
            }
            if (code != 0) {
                listener.onAttributionFail(code);
                return;
            }
            JSONObject attribution = new JSONObject();
            try {
                attribution.put("appkey", appKey);
                attribution.put("channel", channel);
                attribution.put("attribution_type", "organic");
            } catch (JSONException e) {
                // plain strings only
            }
            listener.onAttributionSuccess(attribution);
        });
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void login(String accountID) {
        accountId = accountID == null ? "" : accountID;
        Log.d(TAG, "login " + accountId);
    }

    public void logout() {
        Log.d(TAG, "logout " + accountId);
        accountId = "";
    }

    public String getAccountID() {
        return accountId;
    }

    public void setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
        Log.d(TAG, "setChannel " + channel);
    }

    public synchronized void setSuperProperties(Context context, String key, String value) {
        superProperties.put(key, value);
    }

    public synchronized void unsetSuperProperty(Context context, String key) {
        superProperties.remove(key);
    }

    public synchronized void clearSuperProperties(Context context) {
        superProperties.clear();
    }

    public void userInit(JSONObject properties) {
        Log.d(TAG, "userInit " + properties);
    }

    public void userUpdate(JSONObject properties) {
        Log.d(TAG, "userUpdate " + properties);
    }

    public void userAdd(JSONObject properties) {
        Log.d(TAG, "userAdd " + properties);
    }

    public void userAppend(JSONObject properties) {
        Log.d(TAG, "userAppend " + properties);
    }

    public void userUnset(String... properties) {
        Log.d(TAG, "userUnset " + Arrays.toString(properties));
    }

    public void userDelete(SEUserDeleteType deleteType) {
        Log.d(TAG, "userDelete " + deleteType + " " + (deleteType == SEUserDeleteType.DELETE_BY_ACCOUNT_ID ? accountId : distinctId));
    }

    public void trackPurchase(SEPurchaseEventModel model) {
        record("_appPur", model);
    }

    public void trackOrder(SEOrderEventModel model) {
        record("_appOrder", model);
    }

    public void track(SECustomEventModel model) {
        record("custom", model);
    }

    public void trackFirstEvent(SEBaseFirstEventModel model) {
        record("first", model);
    }

    public synchronized void eventStart(String eventName) {
        eventStarts.put(eventName, SystemClock.elapsedRealtime());
    }

    /** Logs the event with the time since its eventStart, or without one when it was not started. */
    public synchronized void eventFinish(String eventName, JSONObject customProperties) {
        Long start = eventStarts.remove(eventName);
        String duration = start == null ? "" : " duration=" + (SystemClock.elapsedRealtime() - start) + "ms";
        record(eventName + duration, customProperties);
    }

    private synchronized void record(String kind, Object data) {
        Log.d(TAG, "track " + kind + " " + data + " super=" + superProperties + " account=" + accountId
                + " distinct=" + distinctId);
    }
}
