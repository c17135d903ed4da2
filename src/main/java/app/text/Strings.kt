package app.text

/** The text with [suffix] at its end, added only when it doesn't end with it already. */
fun String.appendIfMissing(suffix: String): String = if (endsWith(suffix)) this else this + suffix

/** The app's texts by name, imported here under this package. */
typealias StringRes = app.resources.R.string

/** The app's plural texts by name. */
typealias PluralsRes = app.resources.R.plurals

/** The feed's HTML as the text view takes it: line breaks kept. */
fun prepareHtml(text: String): String = text.replace("\n", "<br>")
