// Stand-in for the ironSource mediation SDK class
// com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo: the details of the ad an event is
// about. A stand-in ad has none.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
