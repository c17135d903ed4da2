package navigation

import androidx.fragment.app.Fragment

/** The result code of a screen that ended well. */
fun Fragment.resultOk(): Int = platform.resultOk
