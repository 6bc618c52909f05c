// Stand-in for the SolarEngine (Reyun) Android SDK's user delete key (see SolarEngineManager):
// which of the two ids the user record is found by.
package com.reyun.solar.engine.tracker;

public enum SEUserDeleteType {
    DELETE_BY_ACCOUNT_ID,
    DELETE_BY_DISTINCT_ID
}
