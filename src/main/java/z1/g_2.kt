package z1

import androidx.compose.ui.focus.FocusManager

/** Minified name of Compose's FocusManager. */
typealias g_2 = FocusManager
