package app.activity

import android.app.Activity

/** True while the activity is neither finishing nor destroyed, so it may still start screens. */
val Activity.isActive: Boolean
    get() = !isFinishing && !isDestroyed
