package topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import theme.AppTheme
import vt.backNavigationIcon

/** A screen's top bar: [title], the back [navigation] and the screen's [actions]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTheme.TopBar.AppTopBar(
    title: String,
    navigation: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    TopAppBar(title = { Text(title, style = AppTheme.Typography.title) }, navigationIcon = navigation, actions = actions)
}

/** The back arrow calling [onBack]. */
@Composable
fun rememberBackNavigation(onBack: () -> Unit): @Composable () -> Unit = remember(onBack) { backNavigationIcon(onBack) }
