// Stand-in for the ironSource mediation SDK class com.ironsource.mediationsdk.model.Placement: the
// placement a rewarded video was shown in, with its reward.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;
    private final String rewardName;
    private final int rewardAmount;

    public Placement(String placementName, String rewardName, int rewardAmount) {
        this.placementName = placementName;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public String toString() {
        return "placement name: " + placementName + ", reward name: " + rewardName
                + ", reward amount: " + rewardAmount;
    }
}
