// Stand-in for the SolarEngine (Reyun) Android SDK's init callback (see SolarEngineManager).
package com.reyun.solar.engine;

public interface OnInitializationCallback {

    /** code 0 means success. */
    void onInitializationCompleted(int code);
}
