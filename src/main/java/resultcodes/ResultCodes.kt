package resultcodes

import android.app.Activity

/** The result a screen gives when it changed its record (the list below reloads). */
fun getUpdateSize(): Int = Activity.RESULT_FIRST_USER + 1
