package buttonstate

/** How a campaign's button is drawn: not at all, or with its title and preview text. */
sealed interface ButtonState {
    data object Hidden : ButtonState

    sealed interface Visible : ButtonState {
        data class Content(
            val title: String,
            val buttonTextColor: Int,
            val previewValueText: String,
            val previewTextColor: Int,
            val isTextWithStrikeThrough: Boolean,
            val isNeedBackground: Boolean,
        ) : Visible
    }
}
