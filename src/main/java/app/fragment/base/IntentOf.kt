package app.fragment.base

import android.content.Intent

/** An intent carrying [extras] (screen's, under this package). */
fun intentOf(vararg extras: Pair<String, Any?>): Intent = screen.intentOf(*extras)
