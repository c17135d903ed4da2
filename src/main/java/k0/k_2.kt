package k0

import androidx.compose.foundation.layout.BoxWithConstraintsScope

/** Minified name of Compose's BoxWithConstraintsScope (the picker sheet's height is capped by its maxHeight). */
typealias k_2 = BoxWithConstraintsScope
