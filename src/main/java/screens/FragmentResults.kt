package screens

import androidx.fragment.app.Fragment

/** The result code of a screen that ended with an error (its text under "extra::stupid_error"). */
fun Fragment.resultError(): Int = platform.resultError
