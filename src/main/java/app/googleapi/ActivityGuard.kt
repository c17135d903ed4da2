package app.googleapi

import android.app.Activity

/** Whether a screen may start a Google API client for [activity]: not while it finishes. */
object ActivityGuard {
    fun canUseGoogleApi(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
