package activitykit

import android.app.Activity

/** Whether [this] activity may still start another: it is neither finishing nor gone. */
fun Activity.isOutOfResumedScope(): Boolean = !isFinishing && !isDestroyed
