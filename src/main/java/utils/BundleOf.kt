package utils

import android.os.Bundle

/** A bundle of [pairs] (androidx's, under this package). */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
