/*
 * Runs the Play in-app review flow in two asynchronous steps. requestReview asks the ReviewManager
 * for a ReviewInfo, and when that task completes, launchReview either launches the review flow
 * with it or finishes at once. Both branches end in one call to the optional listener's onFinish,
 * so a caller waiting on it can go on either way.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.torrora.android.sdk.listener.CallBackListener

object GooglePlayReviewHelper {

    fun requestReview(activity: Activity, callBackListener: CallBackListener?) {
        val manager: ReviewManager = ReviewManagerFactory.create(activity)
        val reviewRequest: Task<ReviewInfo> = manager.requestReviewFlow()
        reviewRequest.addOnCompleteListener { task ->
            launchReview(manager, activity, callBackListener, task) }
    }

    private fun launchReview(reviewManager: ReviewManager, activity: Activity, callBackListener: CallBackListener?, task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val result = task.result
            val launchTask = reviewManager.launchReviewFlow(activity, result)
            launchTask.addOnCompleteListener { task ->
                onReviewComplete(callBackListener, task) }
        } else {
            Log.d("GooglePlayReview", "task not success")
            callBackListener?.onFinish()
        }
    }

    /**
     * The task is not inspected, so a launch flow that succeeds and one that fails both end in the
     * same onFinish.
     */
    private fun onReviewComplete(callBackListener: CallBackListener?, task: Task<Void>?) {
        Log.d("GooglePlayReview", "OnComplete")
        callBackListener?.onFinish()
    }
}
