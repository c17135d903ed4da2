package app.doctor.selecttime

import z1.g_2

class CloseKeyboardOnSheetMove(
    private val focusState: g_2,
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
