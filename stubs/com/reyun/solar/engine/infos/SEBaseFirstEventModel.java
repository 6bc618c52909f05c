// Stand-in for the SolarEngine (Reyun) Android SDK's once-only event (see SolarEngineManager).
// The project only passes it through, so it carries just a name and properties.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEBaseFirstEventModel {

    private String eventName;
    private JSONObject properties;

    @Override
    public String toString() {
        return "{event=" + eventName + ", properties=" + properties + "}";
    }
}
