package extensions

import androidx.fragment.app.Fragment

/** Closes the screen: its activity finishes. */
fun Fragment.closeScreen() {
    activity?.finish()
}

/** The screen's activity answers its opener with [resultCode]. */
fun Fragment.setFragmentResult(resultCode: Int) {
    activity?.setResult(resultCode)
}
