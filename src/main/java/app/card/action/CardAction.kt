package app.card.action

/** One button slot of an event card: what it does, or whether it is shown at all. */
sealed interface CardAction {
    data object HideCard : CardAction

    data object Reject : CardAction

    data object Approve : CardAction

    data object Archive : CardAction

    data object AddCard : CardAction

    /** The cancel button, shown when the config lets events be cancelled. */
    sealed interface VisibilityState : CardAction {
        data object VisibilityVisible : VisibilityState

        data object VisibilityHidden : VisibilityState
    }

    sealed interface FilterVisibility : CardAction {
        data object FilterHidden : FilterVisibility
    }

    /** The pay button, hidden when the family member may not pay. */
    sealed interface ExportVisibility : CardAction {
        data object ExportVisible : ExportVisibility

        data object ExportHidden : ExportVisibility
    }
}
