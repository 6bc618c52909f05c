// Stand-in for the SolarEngine (Reyun) Android SDK's configuration (see SolarEngineManager).
package com.reyun.solar.engine;

public class SolarEngineConfig {

    final boolean logEnabled;
    final String fbAppId;
    final boolean debugModel;
    OnAttributionListener attributionListener;

    private SolarEngineConfig(Builder builder) {
        logEnabled = builder.logEnabled;
        fbAppId = builder.fbAppId;
        debugModel = builder.debugModel;
    }

    public void setOnAttributionListener(OnAttributionListener listener) {
        attributionListener = listener;
    }

    public static class Builder {

        private boolean logEnabled;
        private String fbAppId;
        private boolean debugModel;

        public Builder logEnabled() {
            logEnabled = true;
            return this;
        }

        public Builder setFbAppID(String fbAppId) {
            this.fbAppId = fbAppId;
            return this;
        }

        public Builder isDebugModel(boolean debugModel) {
            this.debugModel = debugModel;
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }
    }

    @Override
    public String toString() {
        return "{log=" + logEnabled + ", fbAppId=" + fbAppId + ", debug=" + debugModel + "}";
    }
}
