package ui

import androidx.compose.runtime.compositionLocalOf

/** The screen's host (a ComponentProvider, e.g. its activity); null where none is provided. */
val LocalComponentProvider = compositionLocalOf<Any?> { null }
