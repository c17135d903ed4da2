package app.navigation2

/** Navigation id of the start screen; ids handed out by [NavigationIdGenerator] are greater. */
const val START_SCREEN_NAVIGATION_ID = -1L

/** Closes the current screen. Not a data class, so each command is distinct. */
class NavigateBackCommand : NavigationCommand

/** Pops the back stack to its start screen. */
class PopToStartCommand : NavigationCommand
