// Stand-in for Play In-App Review's ReviewInfo (com.google.android.play:review): the ticket that
// requestReviewFlow gives and launchReviewFlow takes; see ReviewManagerFactory.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
