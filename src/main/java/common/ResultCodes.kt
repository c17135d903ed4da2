package common

import android.app.Activity

/** The result a flow answers with when it failed (its message in the result's extras). */
fun getErrorSize(): Int = Activity.RESULT_FIRST_USER

/** The result a screen gives when it saved its changes and closed. */
val closeScreen: Int get() = Activity.RESULT_OK
