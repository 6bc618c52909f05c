// Stand-in for the Tapjoy SDK class com.tapjoy.TJConnectListener: told the result of Tapjoy.connect.
package com.tapjoy;

public abstract class TJConnectListener {
    public abstract void onConnectSuccess();

    public abstract void onConnectFailure(int code, String message);
}
