package vt

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ut.BarStyle

/** A screen's top bar in this style: [title] (none: no title), the navigation icon and the [actions]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BarStyle.FloatingAction(
    title: String?,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    TopAppBar(title = { if (title != null) Text(title) }, navigationIcon = navigationIcon, actions = actions)
}

/** The close cross, calling [onClick]. */
fun closeNavigationIcon(onClick: () -> Unit): @Composable () -> Unit = {
    IconButton(onClick = onClick) { Icon(painterResource(R.drawable.ic_close), contentDescription = "Close") }
}
