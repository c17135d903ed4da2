package app.android.ext

import android.app.Activity
import android.view.WindowManager

/** True when the activity's window draws under a translucent status bar. */
val Activity.isTranslucentStatus: Boolean
    get() = window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0
