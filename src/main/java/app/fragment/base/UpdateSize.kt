package app.fragment.base

import androidx.fragment.app.Fragment

/** [getSavedSize] under the name the medicine's details call. */
fun Fragment.getUpdateSize(): Int = getSavedSize()
