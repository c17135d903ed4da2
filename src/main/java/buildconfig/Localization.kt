package buildconfig

/** The languages the app offers and the onboarding pages (drawable ids) it shows. */
data class Localization(
    val supportedLanguages: Set<Language>,
    val onboarding: List<Int>,
)

enum class Language { RUSSIAN }
