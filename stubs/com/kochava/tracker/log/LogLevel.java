// Stand-in for the Kochava tracker SDK's log levels (see com.kochava.tracker.Tracker).
package com.kochava.tracker.log;

public enum LogLevel {
    TRACE,
    INFO
}
