package app.navigation2

/** Where a navigation was started from, for analytics. */
enum class NavigationSource { MENU, WIDGET, PUSH }
