package app.dates

import java.util.Date
import java.util.Locale
import dates.currentLocale as appLocale
import dates.formatDate as formatIn

/** dates' locale and date text, under the names the comment editor imports. */
fun currentLocale(): Locale = appLocale()

fun Date.formatDate(pattern: String, locale: Locale): String = formatIn(pattern, locale)
