// Stand-in for the Kochava tracker SDK (com.kochava.tracker), which is not served. It sends
// nothing anywhere: it records what it is given in the Android log.
package com.kochava.tracker;

import android.content.Context;
import android.util.Log;

import com.kochava.tracker.log.LogLevel;

public class Tracker {

    private static final Tracker INSTANCE = new Tracker();

    private LogLevel logLevel = LogLevel.INFO;

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void startWithAppGuid(Context context, String appGuid) {
        Log.i("Kochava", "start appGuid=" + appGuid);
    }

    public void registerIdentityLink(String name, String value) {
        Log.i("Kochava", "identityLink " + name + "=" + value);
    }
}
