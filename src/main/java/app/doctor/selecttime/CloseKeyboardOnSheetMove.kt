package app.doctor.selecttime

import androidx.compose.ui.focus.FocusManager

class CloseKeyboardOnSheetMove(
    private val focusState: FocusManager,
) : suspend (Boolean) -> Unit {
    /**
     * A false argument does nothing; only true clears the focus.
     */
    override suspend fun invoke(visible: Boolean) {
        if (visible) {
            focusState.clearFocus()
        }
    }
}
