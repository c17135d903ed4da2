package app.text

/** The text with [suffix] at its end, added only when it doesn't end with it already. */
fun String.appendIfMissing(suffix: String): String = if (endsWith(suffix)) this else this + suffix
