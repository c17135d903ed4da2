package dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The locale the app shows its texts in. */
fun currentLocale(): Locale = Locale.getDefault()

/** The date in [pattern] for [locale], in the device's time zone. */
fun Date.formatDate(pattern: String, locale: Locale): String = SimpleDateFormat(pattern, locale).format(this)
