package locale

import java.util.Locale

/** The locale the app shows its texts and dates in. */
interface LocaleProvider {
    val locale: Locale
}
