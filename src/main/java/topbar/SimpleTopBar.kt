package topbar

import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import vt.backNavigationIcon

/** The top bar's navigation action: the back arrow, calling [onClick]. */
class TopBarAction(val onClick: () -> Unit)

@Composable
fun rememberTopBarAction(onClick: () -> Unit): TopBarAction = remember(onClick) { TopBarAction(onClick) }

/** A top bar with [title] in this style and the back arrow of [action]. */
@Composable
fun TextStyle.SimpleTopBar(title: String, action: TopBarAction) {
    val style = this
    TopAppBar(title = { Text(title, style = style) }, navigationIcon = backNavigationIcon(action.onClick))
}
