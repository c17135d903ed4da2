package m0

import androidx.compose.foundation.lazy.grid.LazyGridState

/** Minified name of Compose's LazyGridState. */
typealias i0_2 = LazyGridState
