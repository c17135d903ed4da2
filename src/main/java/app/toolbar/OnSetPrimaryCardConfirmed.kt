/*
 * Toolbar action value that holds one saved card.
 */
package app.toolbar

import cards.CardSource

data class OnSetPrimaryCardConfirmed(
	val card: CardSource.SavedCard
) : ToolbarAction
