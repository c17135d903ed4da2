package app.android.ext

import androidx.fragment.app.Fragment

/** The result the fragment's screen ends with, unless set again before it closes. */
fun Fragment.setScreenResult(resultCode: Int) {
    activity?.setResult(resultCode)
}
