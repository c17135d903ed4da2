package app.ui.compose

import androidx.compose.runtime.Composable

/** The locale the screen is shown in ([localization.currentLocale]). */
@Composable
fun currentLocale() = localization.currentLocale()
