// Stand-in for the TapTap SDK class com.tds.common.TapCommon. The stand-in login needs no
// configuration.
package com.tds.common;

import com.tds.common.entities.TapConfig;

public class TapCommon {
    public static void init(TapConfig config) {
    }
}
