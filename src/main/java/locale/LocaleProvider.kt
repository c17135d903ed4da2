package locale

import java.util.Locale
import languagedata.LanguageRepository

/** The locale the app shows its texts and dates in. */
interface LocaleProvider {
    fun locale(): Locale

    /** The same locale, for callers that read it as a property. */
    val locale: Locale get() = locale()

    /** The locale's language code. */
    val language: String get() = locale().language
}

/** The language the user chose, else the device's. */
class AppLocaleProvider(private val languages: LanguageRepository) : LocaleProvider {
    override fun locale(): Locale = languages.selectedCode()?.let(Locale::forLanguageTag) ?: Locale.getDefault()
}
