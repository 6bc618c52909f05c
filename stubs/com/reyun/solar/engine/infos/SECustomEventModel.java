// Stand-in for the SolarEngine (Reyun) Android SDK's custom event (see SolarEngineManager).
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel {

    private final String eventName;
    private final JSONObject preProperties;
    private final JSONObject customProperties;

    public SECustomEventModel(String eventName, JSONObject preProperties, JSONObject customProperties) {
        this.eventName = eventName;
        this.preProperties = preProperties;
        this.customProperties = customProperties;
    }

    @Override
    public String toString() {
        return "{event=" + eventName + ", preset=" + preProperties + ", custom=" + customProperties + "}";
    }
}
