/*
 * Models a button that is either hidden or shown at a position with a URL.
 */
package app.button

import widget.ButtonPosition

sealed class ButtonState {

    data object Hidden : ButtonState()

    data class Visible internal constructor(
        val buttonPosition: ButtonPosition,
        val url: String
    ) : ButtonState()

}
