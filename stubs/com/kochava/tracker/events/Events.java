// Stand-in for the Kochava tracker SDK's event shortcuts (see com.kochava.tracker.Tracker).
package com.kochava.tracker.events;

import android.util.Log;

public final class Events {

    private static final Events INSTANCE = new Events();

    private Events() {
    }

    public static Events getInstance() {
        return INSTANCE;
    }

    public void send(String eventName) {
        Log.i("Kochava", "event " + eventName);
    }

    public void sendWithString(String eventName, String data) {
        Log.i("Kochava", "event " + eventName + " " + data);
    }
}
