/*
 * Draws a Material 3 top app bar whose title, navigation icon and actions come from the caller,
 * coloured with the theme's surface and primary text colours.
 */
package appbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.theme.AppColors
import theme.AppTheme

/** A top bar in the top-bar colours: [title], the navigation icon and the bar's [actions]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppColors.TopBar.NavigationBar(
    title: String,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // The AppColors.TopBar receiver is not read here; both colours come from AppTheme.Colors.
    TopAppBar(
        title = { Text(title) },
        navigationIcon = navigationIcon,
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = AppTheme.Colors.surface,
            titleContentColor = AppTheme.Colors.textPrimary,
        ),
    )
}
