// Stand-in for the Kochava tracker SDK's event type (see com.kochava.tracker.Tracker).
package com.kochava.tracker.events;

public interface EventTypeApi {

    String getEventName();
}
