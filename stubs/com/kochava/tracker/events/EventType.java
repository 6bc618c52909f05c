// Stand-in for the Kochava tracker SDK's standard event types (see com.kochava.tracker.Tracker).
package com.kochava.tracker.events;

public enum EventType implements EventTypeApi {
    PURCHASE("Purchase"),
    REGISTRATION_COMPLETE("Registration Complete");

    private final String eventName;

    EventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String getEventName() {
        return eventName;
    }
}
