package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows the app's activities: the one visible now, and each activity as it comes to the front
 * (the review flow watches these for the review dialog's activity).
 */
object ReviewRequester {

    private val visible = MutableStateFlow<Activity?>(null)

    /** The activity on screen; null while none of the app's activities is visible. */
    val visibleActivity: StateFlow<Activity?> = visible

    private val shown = MutableSharedFlow<Activity>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /** Each activity as it is resumed; collectors get only those resumed after they start. */
    val activityFlow: SharedFlow<Activity> = shown

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                visible.value = activity
            }

            override fun onActivityResumed(activity: Activity) {
                visible.value = activity
                shown.tryEmit(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                visible.compareAndSet(activity, null)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }
}
