package lists

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

// A lazy list's or grid's state with its scroll callback: [onEndReached] runs each time the user's
// scrolling brings its last item into view.

/** [state], calling [onEndReached] when the list is scrolled to its last item. */
@Composable
fun rememberListCallback(state: LazyListState, onEndReached: () -> Unit): LazyListState {
    EndReachedEffect(state, onEndReached) { state.layoutInfo.totalItemsCount to (state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) }
    return state
}

/** [state], calling [onEndReached] when the grid is scrolled to its last item. */
@Composable
fun rememberGridCallback(state: LazyGridState, onEndReached: () -> Unit): LazyGridState {
    EndReachedEffect(state, onEndReached) { state.layoutInfo.totalItemsCount to (state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) }
    return state
}

/** Runs [onEndReached] once the user scrolled [state] (back is possible) and the last of the items ([countAndLast]) shows. */
@Composable
private fun EndReachedEffect(state: ScrollableState, onEndReached: () -> Unit, countAndLast: () -> Pair<Int, Int>) {
    val callback by rememberUpdatedState(onEndReached)
    val isEndReached by remember(state) {
        derivedStateOf {
            val (count, last) = countAndLast()
            state.canScrollBackward && count > 0 && last >= count - 1
        }
    }
    LaunchedEffect(isEndReached) {
        if (isEndReached) callback()
    }
}
