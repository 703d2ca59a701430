package app.selrilix.tasks.analytics

import android.app.Activity
import android.content.Intent

object AnalyticsUtils {

    /**
     * True when the launcher icon brings back an app whose task is still running: the launcher
     * activity is opened from the launcher but is not its task's root. Starts with other intents,
     * such as the foreground return with the "from" extra, are not returning users.
     */
    fun isReturningUser(activity: Activity): Boolean {
        val intent = activity.intent
        return !activity.isTaskRoot &&
            intent.action == Intent.ACTION_MAIN &&
            intent.hasCategory(Intent.CATEGORY_LAUNCHER)
    }
}
