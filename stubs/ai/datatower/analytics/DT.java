// Stand-in for the DataTower Android SDK (ai.datatower), which is not served. It sends nothing
// anywhere: it records what it is given in the Android log.
package ai.datatower.analytics;

import android.content.Context;
import android.util.Log;

public class DT {

    public static void initSDK(Context context, String appId, String serverUrl, String channel, boolean isDebug,
                               int logLevel, boolean manualUpload) {
        Log.d("DataTower", "initSDK appId=" + appId + " serverUrl=" + serverUrl + " channel=" + channel
                + " debug=" + isDebug + " logLevel=" + logLevel + " manualUpload=" + manualUpload);
    }
}
