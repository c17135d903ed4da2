/*
 * Holds the three amounts that the balance block formats for display.
 */
package finances.wallet.balance

import money.Price

data class BalanceBlockUiState(
    val totalDeptInCurrency: Price.MoneyAmount,
    val depositTotal: Price,
    val depositAvailable: Price,
)
