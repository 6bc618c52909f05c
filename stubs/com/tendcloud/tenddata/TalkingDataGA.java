// Stand-in for the TalkingData game analytics SDK (com.tendcloud.tenddata), which is not served.
// It sends nothing anywhere: it records what it is given in the Android log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {

    public static void init(Context context, String appId, String channelId) {
        Log.d("TalkingData", "init appId=" + appId + " channel=" + channelId);
    }
}
