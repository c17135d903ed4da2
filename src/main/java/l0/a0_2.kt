package l0

import androidx.compose.foundation.lazy.LazyListState

/** Minified name of Compose's LazyListState. */
typealias a0_2 = LazyListState
