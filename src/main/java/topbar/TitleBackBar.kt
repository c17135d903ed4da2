package topbar

import androidx.compose.runtime.Composable
import theme.AppTheme
import vt.TopBar
import vt.backNavigationIcon

/** The screen's top bar: [title] and the back [navigation]. */
@Composable
fun AppTheme.TopBar.TitleBackBar(title: String, navigation: @Composable () -> Unit) = TopBar(title, navigation)

/** The back arrow of a top bar, calling [onClick]. */
fun backNavigation(onClick: () -> Unit): @Composable () -> Unit = backNavigationIcon(onClick)
