package i1

import androidx.compose.runtime.MutableState

/** Minified name of Compose's MutableState. */
typealias s1_2<T> = MutableState<T>
