package app.android.ext

import android.content.Intent

/** The Serializable extra [name], cast to the type the caller reads. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Intent.getSerializabledExtra(name: String): T = getSerializableExtra(name) as T
