/*
 * Follows the most recently started or resumed activity by registering lifecycle callbacks on the
 * application. It keeps that activity only through a weak reference, so a finished activity can
 * still be garbage-collected. init must run before activity is meaningful, and once the flag is
 * set, later init calls return early without registering again.
 */
package app.navigation3

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

internal class CurrentActivityTracker : CurrentActivityHolder {
    private var currentActivity = WeakReference<Activity?>(null)
    private var initialized = false

    override fun init(application: Application) {
        // Guard against a second registration, which would add a duplicate callback set to the
        // application.
        if (isInitialized) return
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Start and resume both overwrite the reference, so whichever activity reached either
            // state last is the one reported.
            override fun onActivityStarted(activity: Activity) {
                setCurrentActivity(WeakReference(activity))
            }

            override fun onActivityResumed(activity: Activity) {
                setCurrentActivity(WeakReference(activity))
            }

            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        })
        setInitialized(true)
    }

    override val activity: Activity?
        get() = currentActivity.get()
    
    override val isInitialized: Boolean
        get() = initialized

    private fun setCurrentActivity(activity: WeakReference<Activity?>) {
        currentActivity = activity
    }

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }
}
