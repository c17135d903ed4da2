package languagedata

import buildconfig.AppBuildConfig
import buildconfig.Language
import java.util.Locale
import languagemodel.LanguageItem
import storage.KeyValueStorage

/**
 * The languages the build offers, and the one the user chose (kept in [storage]); until the user
 * chooses, the app follows the device's language.
 */
class LanguageRepository(private val storage: KeyValueStorage, private val buildConfig: AppBuildConfig) {

    /** The chosen language's tag, null while the app follows the device. */
    fun selectedCode(): String? = storage.getString(KEY_LANGUAGE)

    fun select(code: String) = storage.putString(KEY_LANGUAGE, code)

    fun languages(): List<LanguageItem> = buildConfig.localizatin.supportedLanguages.map { language ->
        val locale = Locale.forLanguageTag(tagOf(language))
        val title = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
        LanguageItem(locale.language, title, locale.language == selectedCode())
    }

    private fun tagOf(language: Language): String = when (language) {
        Language.RUSSIAN -> "ru"
    }

    private companion object {
        const val KEY_LANGUAGE = "consts::app_language"
    }
}
