/*
 * Lists the side menu's items from the badges interactor. Until the interactor's badge flow emits,
 * the list is the drawer items, each with no badge. After that, the sideMenuItems of the latest
 * MenuState take their place. Tapping a row opens its section's destination through the navigator,
 * tagged as coming from the menu. With no items, a text says the menu is empty.
 */
package approot

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.compose.navigationInject
import app.navigation.items.navItemForNavKey
import app.navigation2.NavigationSource
import menu.Badge
import menu.MenuItem
import menu.MenuState
import org.koin.compose.koinInject
import patient.home.domain.RootNavigationBadgesInteractorImpl
import theme.AppTheme

/**
 * The side menu: the config's side menu sections the user may open, each with its badge; a
 * section opens its screen through the app's navigator.
 */
@Composable
fun SideMenuScreen() {
    val badges: RootNavigationBadgesInteractorImpl = koinInject()
    val navigator = navigationInject()
    // Keyed on the interactor, so the drawer list is read once per instance, and every item starts
    // with Badge.None.
    val drawer = remember(badges) {
        badges.getDrawerItems()
            .map { MenuItem(it.navigationItem.navType, Badge.None) }
    }
    // Starts as null and takes each MenuState the flow emits; collection stops when the screen
    // leaves the composition.
    val menuState by produceState<MenuState?>(null, badges) {
        badges.getBadgesUpdates().collect { value = it }
    }
    // Once a state arrives, its list is used even when empty, which then shows the empty text
    // instead of the drawer items.
    val items = menuState?.sideMenuItems ?: drawer

    if (items.isEmpty()) {
        Text(stringResource(R.string.side_menu_empty), modifier = Modifier.padding(16.dp), style = AppTheme.Typography.body)
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // LazyColumn needs every key to be unique, so each nav key may appear only once in the
        // list.
        items(items, key = { it.id.toString() }) { item ->
            val navItem = item.id.navItemForNavKey()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // A row whose nav item has no destination does nothing on tap.
                        navItem.destinationOrNull?.let { navigator.forwardTo(it, navigationSource = NavigationSource.MENU) }
                    }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // No content description, since the title text in the same row names it.
                Icon(painterResource(navItem.iconRes), contentDescription = null)
                Text(stringResource(navItem.titleRes), modifier = Modifier.weight(1f), style = AppTheme.Typography.body)
                BadgeOf(item.badge)
            }
            HorizontalDivider()
        }
    }
}
