// Stand-in for the Meta Audience Network interface com.facebook.ads.Ad: the ad an event is about.
package com.facebook.ads;

public interface Ad {
}
