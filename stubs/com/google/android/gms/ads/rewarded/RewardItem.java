// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.rewarded.RewardItem: the
// reward a user earned from a rewarded ad.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
