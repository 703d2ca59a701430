/*
 * Starts Play's in-app review flow on the main activity, then watches activities from
 * ReviewRequester.activityFlow to judge whether the dialog really appeared. If the Play Core
 * dialog wrapper does not arrive within one second, or another activity follows it within 800 ms,
 * an exception is thrown. Any exception other than cancellation opens the store listing through
 * startMarket instead.
 */
package app.home.flow

import android.app.Activity
import app.analytics.ReviewRequester
import app.selrilix.tasks.startMarket
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import com.prirobex.selrilix.ui.home.MainActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

class ReviewPromptCoroutine(private val activity: MainActivity) {
    suspend fun run() {
        try {
            val reviewManager = ReviewManagerFactory.create(activity)
            val request = reviewManager.requestReview()
            reviewManager.launchReview(activity, request)

            // The review dialog has to show up within a second
            try {
                withTimeout(1_000) {
                    ReviewDelayTask().run()
                }
            } catch (e: TimeoutCancellationException) {
                // TimeoutCancellationException is a CancellationException, which the outer catch
                // would otherwise skip, so it is wrapped to make a missed deadline open the store.
                throw RuntimeException(e)
            }

            // A dialog that closes again right away counts as not shown
            withTimeoutOrNull(800) {
                ReviewFallbackTask().run()
            }

        } catch (e: Exception) {
            Timber.e(e)
            // A cancelled caller coroutine is only logged, never turned into a store launch.
            if (e !is CancellationException) {
                startMarket(activity)
            }
        }
    }

    class ReviewFallbackTask {
        suspend fun run() {
            ReviewRequester.activityFlow
                .first { DialogWrapperCheck.check(it) }
            // Reached only when a non-wrapper activity arrives before the 800 ms limit, and the
            // outer catch turns this into the store fallback.
            throw RuntimeException()
        }

        object DialogWrapperCheck {
            fun check(it: Activity): Boolean = it !is PlayCoreDialogWrapperActivity
        }
    }


    class ReviewDelayTask {
        suspend fun run() {
            ReviewRequester.activityFlow
                .first { DialogWrapperCheck.check(it) }
        }

        object DialogWrapperCheck {
            fun check(it: Activity) = it is PlayCoreDialogWrapperActivity
        }
    }
}
