package st

import androidx.compose.runtime.staticCompositionLocalOf
import gu.ScaffoldMode

/** The scaffold mode of the screen being composed; standalone unless a host embeds it. */
val LocalScaffoldMode = staticCompositionLocalOf<ScaffoldMode> { ScaffoldMode.Standalone }
