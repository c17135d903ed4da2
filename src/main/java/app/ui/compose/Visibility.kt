/*
 * Either hidden, or visible with a modifier that defaults to none.
 */
package app.ui.compose

import androidx.compose.ui.Modifier

sealed class Visibility {

    data object Hidden : Visibility()

    data class Visible(val modifier: Modifier = Modifier) : Visibility()
}
