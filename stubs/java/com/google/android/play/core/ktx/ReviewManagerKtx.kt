// Stands in for Play's review-ktx (not served): requestReview and launchReview as suspend
// functions that await the served review library's tasks.
package com.google.android.play.core.ktx

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewFlow().await()

suspend fun ReviewManager.launchReview(activity: Activity, reviewInfo: ReviewInfo) {
    launchReviewFlow(activity, reviewInfo).await()
}

// Resumes with the task's result, or throws its failure (a cancelled task throws
// CancellationException).
private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { cont ->
    addOnCompleteListener { task ->
        when {
            task.isSuccessful -> cont.resume(task.result)
            task.isCanceled -> cont.cancel()
            else -> cont.resumeWithException(task.exception!!)
        }
    }
}
