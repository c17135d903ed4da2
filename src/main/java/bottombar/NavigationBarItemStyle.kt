package bottombar

/** How a bottom bar item is drawn. */
enum class NavigationBarItemStyle { Default }
