package languagemodel

/** A language the app can be shown in: its tag ("ru"), its own name, and whether it is chosen. */
data class LanguageItem(val code: String, val title: String, val isSelected: Boolean)
