package destinations

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.navigation.compose.ComposeDestinationMatch
import app.navigation.compose.ComposeNavigationHandler
import app.navigation.compose.ROUTE_ARGUMENT
import app.navigation.compose.buildRoute
import app.navigation.compose.readRoute
import app.navigation.compose.toRoute
import app.navigation.destinations.DeniedAccessStubScreen
import app.navigation2.NavigationCommand
import app.navigation2.NavigationCommandSource
import app.navigation2.Navigator
import app.navigation2.START_SCREEN_NAVIGATION_ID
import androidx.compose.material3.SheetState
import logging.Logger
import me.ondoc.patient.core.navigation.Destination
import navstate.CurrentScreenSetter
import org.koin.compose.koinInject
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/** The navigator, command source and current screen of the screens inside the root screen. */
val innerScreensQualifier: Qualifier = named("AppRoot.inner")

/**
 * A navigation host of the app's screens, starting at [currentDestination]. The host without
 * [parentRoute] is the activity's; it runs the commands of the root navigator
 * (Destination.rootDestination()) and finishes the activity when back leaves its first screen.
 * A host inside the screen of [parentRoute] runs the commands of the inner navigator
 * ([innerScreensQualifier]) and hands back to the root navigator there. Each host keeps its
 * current screen in its CurrentScreenSetter. A destination the signed-in user may not open
 * (DestinationChecker) shows the access-denied stub; a destination whose screen is not in
 * [appDestinationMatches] is not opened. With [popUpTo], a new [currentDestination] replaces all
 * the host's screens.
 */
@Composable
fun AppDestinationHost(
    componentContext: ComponentActivity,
    currentDestination: Destination,
    parentRoute: String?,
    popUpTo: Boolean,
    navController: NavHostController,
) {
    val qualifier = if (parentRoute == null) Destination.rootDestination() else innerScreensQualifier
    val commands: NavigationCommandSource = koinInject(qualifier)
    val currentScreen: CurrentScreenSetter = koinInject(qualifier)
    val rootNavigator: Navigator<Destination> = koinInject(Destination.rootDestination())
    val checker: DestinationChecker = koinInject()
    val sheetState: SheetState = rememberModalBottomSheetState()

    val startRoute = currentDestination::class.toRoute()
    val startArgument = remember(currentDestination) {
        buildRoute(currentDestination, START_SCREEN_NAVIGATION_ID, null, null)
    }

    NavHost(navController = navController, startDestination = startRoute, modifier = Modifier.fillMaxSize()) {
        val matches = appDestinationMatches.associateBy { it.route }
        (matches.keys + startRoute).forEach { route ->
            val match = matches[route]
            composable(
                route = route,
                arguments = listOf(navArgument(ROUTE_ARGUMENT) {
                    type = NavType.StringType
                    if (route == startRoute) defaultValue = startArgument
                }),
            ) { entry ->
                val destination = readRoute(checkNotNull(entry.arguments?.getString(ROUTE_ARGUMENT))).destination as Destination
                when {
                    !checker.isDestinationEnabled(destination) ->
                        DeniedAccessStubScreen(Destination.DeniedAccessStub(null), sheetState)

                    // The start screen of a part not in yet: the host shows nothing there.
                    match == null -> Box(Modifier.fillMaxSize())

                    else -> @Suppress("UNCHECKED_CAST")
                    (match as ComposeDestinationMatch<Destination>).OpenScreen(destination, sheetState)
                }
            }
        }
    }

    LaunchedEffect(navController, commands) {
        val handler = ComposeNavigationHandler<Destination>(navController) {
            if (parentRoute == null) componentContext.finish() else rootNavigator.navigateBack()
        }
        commands.source.collect { command ->
            val shown = command.deniedAsStub(checker)
            val route = (shown as? NavigationCommand.NavigateToCommand<*>)
                ?.let { (it.destination as Destination)::class.toRoute() }
            if (route != null && navController.graph.findNode(route) == null) {
                Logger.logWarning("AppDestinationHost", "No screen for $route yet")
            } else {
                handler.handleCommand(shown)
            }
        }
    }

    LaunchedEffect(navController) {
        navController.currentBackStackEntryFlow.collect { entry ->
            val argument = entry.arguments?.getString(ROUTE_ARGUMENT)
            currentScreen.setScreen(argument?.let { readRoute(it).destination as Destination })
        }
    }

    LaunchedEffect(currentDestination) {
        val shown = navController.currentBackStackEntry?.arguments?.getString(ROUTE_ARGUMENT)
            ?.let { readRoute(it).destination }
        if (popUpTo && shown != null && shown != currentDestination) {
            navController.navigate("${currentDestination.route}/$startArgument") {
                popUpTo(navController.graph.id) { inclusive = true }
            }
        }
    }
}

/** A command that opens a destination the user may not open opens the access-denied stub instead. */
private fun NavigationCommand.deniedAsStub(checker: DestinationChecker): NavigationCommand =
    if (this is NavigationCommand.NavigateToCommand<*> && !checker.isDestinationEnabled(destination as Destination)) {
        NavigationCommand.NavigateToCommand(navigationId, popUpTo, Destination.DeniedAccessStub(null), navigationSource, resultKey)
    } else {
        this
    }
