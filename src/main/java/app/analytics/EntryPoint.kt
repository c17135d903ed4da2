package app.analytics

/** The entry point reported with a screen opening. */
enum class EntryPoint { MENU, WIDGET, PUSH }
