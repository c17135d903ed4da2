package locale

import java.util.Locale
import languagedata.LanguageRepository

/** The locale the app is shown in. */
interface LocaleProvider {
    fun locale(): Locale
}

/** The language the user chose, else the device's. */
class AppLocaleProvider(private val languages: LanguageRepository) : LocaleProvider {
    override fun locale(): Locale = languages.selectedCode()?.let(Locale::forLanguageTag) ?: Locale.getDefault()
}
