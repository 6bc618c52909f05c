package com.torrora.android.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of a login handed to the game: stateCode 1 is success, 2 cancel, anything else failure
 * with msg saying why. toString gives it as JSON, which is what the game receives on failure.
 */
public class QGUserHolder {
    private int stateCode;
    private String msg;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // A holder never set reads stateCode 0, which counts as failure.
            json.put("stateCode", stateCode);
            // A null msg becomes "" because put with null would drop the key.
            json.put("msg", msg == null ? "" : msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
