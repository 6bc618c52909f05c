// Stand-in for the Kochava tracker SDK's event builder (see com.kochava.tracker.Tracker).
package com.kochava.tracker.events;

public interface EventApi {

    EventApi setName(String name);

    EventApi setPrice(double price);

    EventApi setCurrency(String currency);

    EventApi setGooglePlayReceipt(String purchaseData, String dataSignature);

    EventApi setCustomStringValue(String key, String value);

    EventApi setCustomBoolValue(String key, boolean value);

    EventApi setCustomNumberValue(String key, double value);

    void send();
}
