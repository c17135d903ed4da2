package fragmentext

import android.app.Activity

/** The result code of a screen that succeeded. */
val resultOk: Int get() = Activity.RESULT_OK
