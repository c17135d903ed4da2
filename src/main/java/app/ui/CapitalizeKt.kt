package app.ui

import java.util.Locale

/** The text with its first letter in upper case by the rules of [locale]. */
fun String.capitalize(locale: Locale): String = replaceFirstChar { it.titlecase(locale) }

/** The feed's name for [capitalize]. */
fun String.capitalizeFirst(locale: Locale): String = capitalize(locale)
