/*
 * Builds a Material 3 top app bar from a title and a navigation icon passed as a composable
 * lambda. backNavigationIcon makes such a lambda: an icon button with the back drawable that calls
 * the given click handler.
 */
package vt

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import vt.R

/** The screen's top bar: [title] and the navigation icon. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(title: String, navigationIcon: @Composable () -> Unit) {
    // No actions are passed, so the end of the bar stays empty, and the title is always shown.
    TopAppBar(title = { Text(title) }, navigationIcon = navigationIcon)
}

/** The back arrow, calling [onClick]. */
fun backNavigationIcon(onClick: () -> Unit): @Composable () -> Unit = {
    IconButton(onClick = onClick) { Icon(painterResource(R.drawable.ic_back), contentDescription = "Back") }
}
