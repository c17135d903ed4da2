package app.android.ext

import android.app.Activity

/** [resultOk] as a value, the form the record editors compare with. */
val resultOk: Int get() = Activity.RESULT_OK
