/*
 * Exposes the activity currently in front, once it has been initialized with the application.
 */
package app.navigation3

import android.app.Activity
import android.app.Application

internal interface CurrentActivityHolder {
    fun init(application: Application)

    val activity: Activity?

    val isInitialized: Boolean
}
