package navigator

/** How forwardTo places the new screen: PUSH puts it on top of the back stack. */
enum class NavigationMode { PUSH }
