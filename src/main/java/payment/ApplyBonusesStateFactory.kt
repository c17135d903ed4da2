/*
 * Builds the first state of the bonus-application screen from the destination's loyalty figures;
 * `create` simply delegates to `buildInitialState`. Preset amounts are derived from the available
 * and allowed bonuses, and one is marked selected when it equals the bonuses already selected. A
 * free-entry option carries the selection when no preset matches. The submit button is enabled
 * only when some bonuses are already applied.
 */
package payment

import me.ondoc.patient.core.navigation.Destination
import ui.CtaButtonState
import money.Price
import kotlin.math.min

object ApplyBonusesStateFactory {

    fun create(bonuses: Destination.Finances.ApplyBonuses) : ApplyBonusesState {
        return buildInitialState(bonuses)
    }

    fun buildInitialState(
        destination: Destination.Finances.ApplyBonuses
    ) : ApplyBonusesState {
        val systemDefinedBonuses = buildList {
            // A 5000 preset is offered only when the balance covers it; the second preset is the
            // most that can be spent. For example, total 8000 and max 5000 gives [5000, 5000], and
            // `distinct` reduces that to [5000]; total 3000 and max 4000 gives [3000].
            if (destination.totalBonusesAvailable >= 5000) {
                add(5000)
            }

            add(min(destination.maxAllowedBonusPoints, destination.totalBonusesAvailable))
        }.distinct().map { amount ->
            BonusAmount.SystemDefinedAmount(
                bonusAmount = amount,
                isSelected = amount == destination.bonusesSelected,
                isEnabled = true
            )
        }

        val isAnySelected = systemDefinedBonuses.indexOfFirst(BonusAmount::isSelected) > -1

        // The typed amount keeps the current selection only if it is positive and no preset
        // matched it; otherwise it starts at 0 and unselected.
        val userDefinedAmount =
            BonusAmount.UserDefinedAmount(
                bonusAmount = destination.bonusesSelected.takeIf { it > 0 && !isAnySelected } ?: 0,
                isSelected = !isAnySelected && destination.bonusesSelected > 0,
                isEnabled = true,
                maxAllowedAmount = destination.maxAllowedBonusPoints
            )

        return ApplyBonusesState(
            availableBonuses = destination.totalBonusesAvailable,
            exchange = destination.bonusExchangeRate,
            amountToPay = Price.MoneyAmount(
                value = 1.0,
                currency = destination.exchangeCurrency,
            ),
            options = systemDefinedBonuses + userDefinedAmount,
            ctaState = CtaButtonState.StatusNone,
            submitState = CtaButtonState.Enabled.takeIf {
                // A non-zero existing selection enables submit, so bonuses already applied can be
                // reset.
                destination.bonusesSelected != 0
            } ?: CtaButtonState.StatusNone
        )
    }
}
