/*
 * Records the app's activities in creation order. Registered as lifecycle callbacks, it adds an
 * activity when it is created and drops it when it is destroyed, so the list holds every activity
 * not yet destroyed. Lookups read from the end and return the newest match.
 */
package common.app.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The app's open activities, fed by the Application's lifecycle callbacks. */
class ActivityStack private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()

    /**
     * Matches the exact class only, so an instance of a subclass is not returned.
     */
    fun getActivity(cls: Class<*>): Activity? = activities.lastOrNull { it.javaClass == cls }

    fun top(): Activity? = activities.lastOrNull()

    fun finishAll() {
        // Finishes over a copy, so the list can change while the loop runs.
        activities.toList().forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = ActivityStack()
        fun getInstance() = instance
    }
}
