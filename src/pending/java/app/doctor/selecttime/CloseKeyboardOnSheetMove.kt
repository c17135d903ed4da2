package app.doctor.selecttime

import z1.g_2

class CloseKeyboardOnSheetMove(
    private val focusState: g_2,
) : suspend (Boolean) -> Unit {
    /**
     * A false argument does nothing; only true reaches g_2.e.
     */
    override suspend fun invoke(visible: Boolean) {
        if (visible) {
            g_2.e(focusState, false, 1, null)
        }
    }
}
