package app.android.ext

import android.app.Activity

/** The result codes a screen ends with. */
fun resultOk(): Int = Activity.RESULT_OK

fun resultCanceled(): Int = Activity.RESULT_CANCELED
