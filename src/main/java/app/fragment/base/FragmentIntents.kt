package app.fragment.base

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** A result intent carrying [extras]; each value must be of a type a Bundle holds. */
fun Fragment.createIntent(vararg extras: Pair<String, Any?>): Intent = Intent().putExtras(bundleOf(*extras))
