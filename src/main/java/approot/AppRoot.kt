/*
 * Builds the root screen from the AppRoot view model's state: a bottom bar with one item per entry
 * in state.items, each with a selection flag and an optional badge, above a destination host that
 * starts at the home section. Two effects keyed on the view model run once per view model
 * instance. One asks for the pending deep link. The other turns the view model's one-off actions
 * into a snackbar or a move to the side menu. BadgeOf draws badges here and in SideMenuScreen, and
 * description() gives accessibility services the same text.
 */
package approot

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.navigation.compose.rememberNavController
import app.navigation.compose.navigationInject
import app.navigation.items.navItemForNavKey
import app.root.ActionSource
import app.root.AppRootViewModel
import app.root.AppRootViewModelImpl
import app.root.MenuItemClicked
import app.root.NavItemTapped
import app.root.PendingDeepLinkRequested
import destinations.AppDestinationHost
import me.ondoc.patient.core.navigation.Destination
import menu.Badge as MenuBadge
import navkeys.homeNavKey
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import theme.AppTheme

/**
 * The root screen: the bottom bar of the config's sections with their badges, and the sections'
 * screens above it. The side menu is the screen of its bottom bar section (SideMenuScreen). The
 * deep link the app was opened with is handed to the view model once the screen shows.
 */
@Composable
fun AppRoot(destination: Destination.AppRoot) {
    // Koin builds the view model with the destination as its parameter; koinViewModel keeps one
    // instance per owner, so recompositions reuse it.
    val viewModel = koinViewModel<AppRootViewModelImpl> { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val navigator = navigationInject()
    // The cast throws if the hosting activity is not a ComponentActivity; the activity becomes the
    // destination host's component context.
    val activity = LocalActivity.current as ComponentActivity
    // checkNotNull throws at first composition when the home nav key's item has no destination;
    // remember keeps the looked-up destination across recompositions.
    val home = remember { checkNotNull(homeNavKey().navItemForNavKey().destinationOrNull) }

    // Keyed on the view model, so the deep link request is sent once per instance, not on each
    // recomposition.
    LaunchedEffect(viewModel) {
        viewModel.send(PendingDeepLinkRequested)
    }
    LaunchedEffect(viewModel) {
        // collect runs one action at a time, and showSnackbar suspends until the snackbar is
        // dismissed, so later actions wait behind a shown error.
        viewModel.actions.collect { action ->
            when (action) {
                is AppRootViewModel.Action.ShowError -> snackbarHostState.showSnackbar(action.message)
                // ShowProfile opens the side menu's legacy destination through the navigator, not
                // a screen of its own.
                AppRootViewModel.Action.ShowProfile -> navigator.forwardTo(Destination.LegacyXmlScreen.SideMenu)
                // The family switcher and the side menu's total come with the family part.
                AppRootViewModel.Action.ShowFamilySwitch, is AppRootViewModel.Action.UpdateStatus -> Unit
            }
        }
    }

    // The Material components below take the app's accent as primary and its background colour
    // through this scheme.
    MaterialTheme(colorScheme = lightColorScheme(primary = AppTheme.Colors.accent, background = AppTheme.Colors.background)) {
        Scaffold(
            bottomBar = {
                NavigationBar {
                    // Items keep the order of state.items. A tap sends NavItemTapped and then
                    // MenuItemClicked for the same nav key, in that order.
                    state.items.forEach { item ->
                        NavigationBarItem(
                            // The bar clears its icons' semantics, so the badge is told here.
                            modifier = Modifier.semantics { item.badge?.description()?.let { stateDescription = it } },
                            selected = item.isSelected,
                            onClick = {
                                viewModel.send(NavItemTapped(item.item))
                                viewModel.send(MenuItemClicked(item.item))
                            },
                            icon = { BadgedIcon(item) },
                            label = { Text(stringResource(item.item.navItemForNavKey().shortTitleRes)) },
                        )
                    }
                }
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
        ) { padding ->
            Box(modifier = Modifier.padding(padding)) {
                // The host always starts at the home destination, whatever bar item is selected;
                // it uses the root's route as parent, popUpTo off and a nav controller remembered
                // here.
                AppDestinationHost(
                    componentContext = activity,
                    currentDestination = home,
                    parentRoute = destination.route,
                    popUpTo = false,
                    navController = rememberNavController(),
                )
                // Drawn in the Box after the host, so the progress bar lies over the top of the
                // content while state.loading is true.
                if (state.loading) LinearProgressIndicator()
            }
        }
    }
}

/**
 * The bar item's icon with its badge; its content description is the item's long title, while the
 * bar label uses the short title.
 */
@Composable
private fun BadgedIcon(item: ActionSource) {
    val navItem = item.item.navItemForNavKey()
    // A None badge makes BadgeOf draw nothing, so only the icon shows.
    BadgedBox(badge = { item.badge?.let { BadgeOf(it) } }) {
        Icon(painterResource(navItem.iconRes), contentDescription = stringResource(navItem.titleRes))
    }
}

/** What a badge says to accessibility services: its count, or that there is something new. */
private fun MenuBadge.description(): String? = when (this) {
    // None gives null, so the semantics block leaves stateDescription unset. For example, Count(3)
    // gives "3", and Overflow gives "99+" whatever its count.
    MenuBadge.None -> null
    MenuBadge.Visible.Dot -> "new"
    is MenuBadge.Visible.Count -> count.toString()
    is MenuBadge.Visible.Overflow -> "99+"
}

/** A dot, a count, or 99+; nothing for no badge. */
@Composable
internal fun BadgeOf(badge: MenuBadge) {
    // The cases match description(): a Count shows its number, and Overflow always shows the fixed
    // "99+".
    when (badge) {
        MenuBadge.None -> Unit
        MenuBadge.Visible.Dot -> Badge()
        is MenuBadge.Visible.Count -> Badge { Text(badge.count.toString()) }
        is MenuBadge.Visible.Overflow -> Badge { Text("99+") }
    }
}
