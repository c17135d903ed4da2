package app.android.ext

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The colour [colorRes] in this fragment's context. */
fun Fragment.getFragmentColor(colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)
