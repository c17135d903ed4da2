/*
 * Carries a route and an inclusive flag as a pop-up-to navigation command.
 */
package app.navigation2

data class PopUpTo(
    val screenRoute: String,
    val isInclusive: Boolean
) : NavigationCommand
