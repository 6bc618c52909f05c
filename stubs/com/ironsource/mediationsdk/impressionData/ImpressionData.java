// Stand-in for the ironSource mediation SDK type com.ironsource.mediationsdk.impressionData.ImpressionData:
// the revenue and origin of one impression. The stand-in never makes one.
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionData {
    Double getRevenue();

    String getAdNetwork();

    String getAdUnit();

    String getPlacement();
}
