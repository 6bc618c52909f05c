// Stand-in for the ironSource mediation SDK interface
// com.ironsource.mediationsdk.impressionData.ImpressionDataListener: told the data of each paid
// impression. The stand-in's ads earn nothing, so it is never called.
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
