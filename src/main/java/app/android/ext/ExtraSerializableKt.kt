package app.android.ext

import android.content.Intent
import java.io.Serializable

/** The Serializable extra [key] read as [T]; a missing one throws. */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
fun <T : Serializable> Intent.getExtraSerializable(key: String): T =
    (getSerializableExtra(key) ?: throw IllegalStateException("No required Serializable for key: $key in the intent: $this")) as T
