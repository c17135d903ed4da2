package app.ui

import java.util.Locale

/** This text with its first letter in the [locale]'s title case, as names are shown. */
fun String.localized(locale: Locale): String = replaceFirstChar { it.titlecase(locale) }
