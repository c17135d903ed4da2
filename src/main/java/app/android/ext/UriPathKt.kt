package app.android.ext

import android.net.Uri

/** The path of a file URI. */
fun Uri.toFilePath(): String = checkNotNull(path) { "No path in $this" }
