// Stand-in for the ironSource Ad Quality SDK class com.ironsource.adqualitysdk.sdk.ISAdQualityConfig:
// the settings given to IronSourceAdQuality.initialize. Only the init listener is used here.
package com.ironsource.adqualitysdk.sdk;

public class ISAdQualityConfig {
    final ISAdQualityInitListener initListener;

    private ISAdQualityConfig(ISAdQualityInitListener initListener) {
        this.initListener = initListener;
    }

    public static class Builder {
        private ISAdQualityInitListener initListener;

        public Builder setAdQualityInitListener(ISAdQualityInitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        /**
         * Ignored here; the SDK runs in test mode when true.
         */
        public Builder setTestMode(boolean testMode) {
            return this;
        }

        public ISAdQualityConfig build() {
            return new ISAdQualityConfig(initListener);
        }
    }
}
