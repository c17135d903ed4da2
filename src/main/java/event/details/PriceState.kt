package event.details

import money.Price

/**
 * State of a price.
 */
sealed class PriceState {
    /**
     * Carries no amount. Only Visible holds a Price.
     */
    data object Hidden : PriceState()

    /**
     * Shows the given amount.
     */
    data class Visible(val amount: Price) : PriceState()
}
