/*
 * Wraps content in a Material 3 pull-to-refresh box whose indicator uses the app's surface and
 * accent colors. The caller owns the refreshing flag and the state, and the same pair drives both
 * the box and the indicator, so the pull gesture and the spinner stay in step.
 */
package app.ui.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.AppColors
import app.theme.accentColor
import app.theme.surfaceColor

/**
 * OptIn is required because these pull-to-refresh APIs are marked experimental.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun PullToRefreshLayout(
    refreshing: Boolean,
    state: PullToRefreshState,
    onRefresh: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
        state = state,
        contentAlignment = Alignment.TopCenter,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = state,
                isRefreshing = refreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = AppColors.Scheme.surfaceColor(),
                color = AppColors.Scheme.accentColor(),
            )
        },
        content = content,
    )
}
