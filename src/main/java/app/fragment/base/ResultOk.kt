package app.fragment.base

import android.app.Activity

/** The result of a screen that did its job. */
fun resultOk(): Int = Activity.RESULT_OK
