package common

import android.app.Activity

/** Tells whether an activity can still show things. */
object ActivityStateChecker {

    /** An activity is alive while it is neither finishing nor destroyed. */
    fun isAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
