package config

import android.app.Activity
import android.view.WindowManager

/** The window settings of the host activities. */
object ActivityConfigurator {
    /** The content resizes when the keyboard opens, so text fields stay above it. */
    fun configure(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
