package app.toolbar

/**
 * Holds the saved card that the confirmed primary-card change applies to.
 */
data class OnSetPrimaryCardConfirmed(
	val card: CardSource.SavedCard
) : ToolbarAction
