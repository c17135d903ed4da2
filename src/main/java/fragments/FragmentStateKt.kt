package fragments

import androidx.fragment.app.Fragment

/** True while the fragment is not added, or is being removed or detached. */
fun Fragment.isInactive(): Boolean = !isAdded || isRemoving || isDetached
