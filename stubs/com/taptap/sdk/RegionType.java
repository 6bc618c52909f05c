// Stand-in for the TapTap SDK class com.taptap.sdk.RegionType: mainland China or international.
package com.taptap.sdk;

public enum RegionType {
    CN,
    IO
}
