// Stand-in for the Kochava tracker SDK's event (see com.kochava.tracker.Tracker).
package com.kochava.tracker.events;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class Event implements EventApi {

    private final String eventName;
    private final JSONObject data = new JSONObject();

    private Event(String eventName) {
        this.eventName = eventName;
    }

    public static EventApi buildWithEventType(EventTypeApi eventType) {
        return new Event(eventType.getEventName());
    }

    public static EventApi buildWithEventName(String eventName) {
        return new Event(eventName);
    }

    private EventApi put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // a NaN or infinite number is left out
        }
        return this;
    }

    @Override
    public EventApi setName(String name) {
        return put("name", name);
    }

    @Override
    public EventApi setPrice(double price) {
        return put("price", price);
    }

    @Override
    public EventApi setCurrency(String currency) {
        return put("currency", currency);
    }

    @Override
    public EventApi setGooglePlayReceipt(String purchaseData, String dataSignature) {
        put("receipt_data", purchaseData);
        return put("receipt_signature", dataSignature);
    }

    @Override
    public EventApi setCustomStringValue(String key, String value) {
        return put(key, value);
    }

    @Override
    public EventApi setCustomBoolValue(String key, boolean value) {
        return put(key, value);
    }

    @Override
    public EventApi setCustomNumberValue(String key, double value) {
        return put(key, value);
    }

    @Override
    public void send() {
        Log.i("Kochava", "event " + eventName + " " + data);
    }
}
