package callbackmodel

/** How the callback button is drawn: an icon or the "call me back" text, filled when primary. */
sealed interface CallbackButton {
    val isPrimary: Boolean

    data class Icon(override val isPrimary: Boolean) : CallbackButton

    data class Text(override val isPrimary: Boolean) : CallbackButton
}
