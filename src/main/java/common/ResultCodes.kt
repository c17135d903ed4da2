package common

import android.app.Activity

/** The result a flow answers with when it failed (its message in the result's extras). */
fun getErrorSize(): Int = Activity.RESULT_FIRST_USER
