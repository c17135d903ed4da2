package mvi

/** Whether a screen shows a dialog, and which. */
sealed class DialogState<out D> {
    data object Hidden : DialogState<Nothing>()

    data class Shown<D>(val dialog: D) : DialogState<D>()
}
