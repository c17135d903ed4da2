package k0

import androidx.compose.foundation.layout.PaddingValues

/** Minified name of Compose's PaddingValues (a scaffold's padding). */
typealias b1_2 = PaddingValues
