package k0

import androidx.compose.foundation.layout.ColumnScope

/** Minified name of Compose's ColumnScope (the modal bottom sheet's content is drawn in it). */
typealias o_2 = ColumnScope
