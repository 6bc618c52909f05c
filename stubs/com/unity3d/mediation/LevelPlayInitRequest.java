// Stand-in for the Unity LevelPlay SDK class com.unity3d.mediation.LevelPlayInitRequest: the app key
// and ad formats given to LevelPlay.init. The stand-in needs neither.
package com.unity3d.mediation;

import java.util.List;

public class LevelPlayInitRequest {
    private LevelPlayInitRequest() {
    }

    public static class Builder {
        /**
         * The app key is dropped unchecked.
         */
        public Builder(String appKey) {
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> legacyAdFormats) {
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest();
        }
    }
}
