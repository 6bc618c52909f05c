// Stand-in for the TapTap SDK class com.tds.common.entities.TapConfig. The stand-in login needs
// none of these settings, so the builder only lets callers chain them.
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {

    public static class Builder {
        public Builder withClientId(String clientId) {
            return this;
        }

        public Builder withClientToken(String clientToken) {
            return this;
        }

        public Builder withAppContext(Context context) {
            return this;
        }

        public Builder withRegionType(int regionType) {
            return this;
        }

        public TapConfig build() {
            return new TapConfig();
        }
    }
}
