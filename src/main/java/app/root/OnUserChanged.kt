/*
 * Navigation-bar event that carries a user id of type Long.
 */
package app.root

internal data class OnUserChanged(val userId: Long) : NavigationBarViewModel.NavigationBarEvent
