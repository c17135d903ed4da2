package app.ui.compose

/** How a doctor's row answers a tap: a ripple over the row, an inset card, or not at all. */
sealed interface ClickBehavior {
    data class Ripple(val onClick: () -> Unit) : ClickBehavior

    data class Elevated(val onClick: () -> Unit) : ClickBehavior

    data object Disabled : ClickBehavior
}
