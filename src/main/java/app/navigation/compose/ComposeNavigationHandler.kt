/*
 * Turns navigation commands into calls on a NavHostController: go back, pop to the graph's start,
 * navigate forward, or pop up to a named route. If going back finds nothing to navigate up to, the
 * handler calls onNoScreensLeft. A forward route is the destination's route, a slash, then the
 * result of buildRoute for the command's navigation id, source and result key.
 */
package app.navigation.compose

import app.navigation2.NavigateBackCommand
import app.navigation2.NavigationCommand
import app.navigation2.PopToStartCommand
import app.navigation2.PopUpTo
import androidx.navigation.NavHostController
import app.logging.Loggable
import app.logging.createLogger
import navigation.keys.toRoute

class ComposeNavigationHandler<Destination : DestinationBase>(
    private val navigationController: NavHostController,
    private val onNoScreensLeft: () -> Unit,
) : Loggable by createLogger() {
    fun handleCommand(navigationCommand: NavigationCommand) {
        when (navigationCommand) {
            is NavigateBackCommand -> popBackOrExit()

            is PopToStartCommand -> popToStart()

            is NavigationCommand.NavigateToCommand<*> -> {
                val destination = navigationCommand.destination as Destination
                navigationController.navigate(
                    buildString {
                        append(destination.route)
                        append("/")
                        append(
                            buildRoute(
                                destination = destination,
                                navigationId = navigationCommand.navigationId,
                                navigationSource = navigationCommand.navigationSource,
                                resultKey = navigationCommand.resultKey,
                            )
                        )
                    },
                ) {
                    // When popUpTo is set, entries above that key's route are popped as part of
                    // the same navigation, and the target itself stays on the stack.
                    navigationCommand.popUpTo?.let { popUpTo(it.toRoute()) }
                }
            }

            is PopUpTo -> {
                // The third argument is saveState, so the popped entries' state is not kept.
                navigationController.popBackStack(
                    navigationCommand.screenRoute,
                    navigationCommand.isInclusive,
                    false
                )
            }
        }
    }

    private fun popBackOrExit() {
        // navigateUp returns false when there is no screen to go up to, so the host is told
        // instead.
        if (!navigationController.navigateUp()) {
            onNoScreensLeft.invoke()
        }
    }

    private fun popToStart() {
        // Pops back to the graph's start destination and keeps that destination on the stack.
        val startRoutId = navigationController.graph.startDestinationId
        navigationController.popBackStack(
            startRoutId,
            false,
        )
    }
}
