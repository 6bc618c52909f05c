// Stand-in for the SolarEngine (Reyun) Android SDK's attribution callback (see SolarEngineManager).
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {

    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int errorCode);
}
