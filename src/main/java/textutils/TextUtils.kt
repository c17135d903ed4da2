package textutils

import java.util.Locale

/** Each word (parted by spaces) with its first letter in upper case in [locale]. */
fun String.capitalizeWords(locale: Locale): String =
    split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase(locale) } }
