package app.logging

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Tracker for app's screens.
 */
interface ScreenTracker {

    /**
     * Set the user's [userId] which will be shown in reports.
     */
    fun setUserId(userId: Long)

    /**
     * Track Jetpack Compose [screenName].
     */
    fun trackComposeScreen(screenName: String)

    /**
     * Track show of [fragment].
     */
    fun trackFragment(fragment: Fragment)

    /**
     * Track show of [activity].
     */
    fun trackActivity(activity: Activity)
}
