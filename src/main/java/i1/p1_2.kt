package i1

import androidx.compose.runtime.MutableIntState

/** Minified name of Compose's MutableIntState. */
typealias p1_2 = MutableIntState
