package i1

import androidx.compose.runtime.State

/** Minified name of Compose's State. */
typealias e4_2<T> = State<T>
