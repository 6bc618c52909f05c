// Stand-in for the AppLovin MAX SDK class com.applovin.mediation.MaxSegmentCollection: the user
// segments given with the init settings. It carries nothing here.
package com.applovin.mediation;

public class MaxSegmentCollection {
    private MaxSegmentCollection() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public MaxSegmentCollection build() {
            return new MaxSegmentCollection();
        }
    }
}
