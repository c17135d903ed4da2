/*
 * Drives the bonus screen, starting from the factory's state and passing every event through
 * `reduce`, which the base class uses as its reducer. Apply and reset both disable the options,
 * show loading on their own button and start the use case through `applyBonusesInternal`. The
 * result arrives as a `PaymentOutcome`, which re-enables everything. On success it reports the
 * applied bonuses to the marketing dispatcher and navigates back; on failure it sends a
 * general-error side effect. Selecting or typing an amount goes through `withUpdatedOptions`,
 * which decides whether apply is enabled.
 */
package payment

import errors.ErrorMappers
import kotlinx.coroutines.Job
import launcher.ResultLauncher
import logging.Loggable
import logging.loggable
import me.ondoc.patient.core.navigation.Destination
import app.navigation2.Navigator
import ui.CtaButtonState
import usecase.ApplyBonusesUseCase

class ApplyBonusesViewModelImpl(
    private val destination: Destination.Finances.ApplyBonuses,
    private val navigation: Navigator<Destination>,
    private val applyBonuses: ApplyBonusesUseCase,
    private val marketingDiscountEventsDispatcher: MarketingDiscountEventsDispatcher,
) : PaymentViewModel<ApplyBonusesState>(
    ApplyBonusesStateFactory.create(destination)
), Loggable by loggable() {

    override val reducer: (ApplyBonusesState, PaymentViewModel.PaymentResult) -> ApplyBonusesState =
        ::reduce

    /**
     * Each call sends the requested amount together with the destination's previous selection. A
     * result becomes `PaymentSuccess` carrying the amount sent, and an exception becomes
     * `PaymentFailure` with the mapped cause. These are the outcome types that `reduce` handles in
     * its last branch.
     */
    private fun applyBonusesInternal(bonuses: Int): Job {
        return ResultLauncher.launch(
            scope = this,
            call = {
                applyBonuses(
                    invoiceId = destination.invoiceId,
                    bonusAmount = bonuses,
                    bonusesSelected = destination.bonusesSelected,
                )
            },
            onEach = { paymentInfo ->
                PaymentViewModel.PaymentResult.PaymentOutcome.PaymentSuccess(
                    bonusAmount = bonuses,
                    paymentInfo = paymentInfo,
                )
            },
            onError = { exception ->
                PaymentViewModel.PaymentResult.PaymentOutcome.PaymentFailure(
                    cause = ErrorMappers.map(exception)
                )
            }
        )
    }

    private fun reduce(
        state: ApplyBonusesState,
        event: PaymentViewModel.PaymentResult
    ): ApplyBonusesState {
        return when {
            event == BackClick -> {
                navigation.navigateBack()
                state
            }

            // Options are locked during the request. Loading shows on the submit button rather
            // than the apply button.
            event == PeldeNiaPresenter -> {
                // Сброс: применяем 0 бонусов
                state.copy(
                    options = state.options.map { amount ->
                        when (amount) {
                            is BonusAmount.SystemDefinedAmount -> amount.copy(isEnabled = false)
                            is BonusAmount.UserDefinedAmount -> amount.copy(isEnabled = false)
                        }
                    },
                    ctaState = CtaButtonState.StatusNone,
                    submitState = CtaButtonState.Loading
                ).also {
                    // Runs inside `also`, so the returned state already shows loading when the
                    // request starts.
                    applyBonusesInternal(0)
                }
            }

            event is BonusAmountSelected -> {
                // Only the option equal to the event's amount stays selected; every other option,
                // preset or typed, is deselected.
                val updatedOptions = state.options.map { amount ->
                    when (amount) {
                        is BonusAmount.SystemDefinedAmount -> amount.copy(isSelected = amount == event.amount)
                        is BonusAmount.UserDefinedAmount -> amount.copy(isSelected = amount == event.amount)
                    }
                }

                state.withUpdatedOptions(updatedOptions)
            }

            event is BonusPointsInput -> {
                // Only the typed option's amount changes and selection flags stay as they were.
                // The new number affects the apply button only while the typed option is the
                // selected one.
                val updatedOptions = state.options.map { amount ->
                    when (amount) {
                        is BonusAmount.SystemDefinedAmount -> amount
                        is BonusAmount.UserDefinedAmount -> amount.copy(
                            bonusAmount = event.points
                        )
                    }
                }

                state.withUpdatedOptions(updatedOptions)
            }

            event == ApplyClick -> {
                state.copy(
                    options = state.options.map { amount ->
                        when (amount) {
                            is BonusAmount.SystemDefinedAmount -> amount.copy(isEnabled = false)
                            is BonusAmount.UserDefinedAmount -> amount.copy(isEnabled = false)
                        }
                    },
                    ctaState = CtaButtonState.Loading,
                    submitState = CtaButtonState.StatusNone
                ).also {
                    // The amount sent is that of the first selected option, and `first` throws
                    // when none is selected. Apply is enabled only when a selection exists.
                    applyBonusesInternal(bonuses = state.options.first { it.isSelected }.bonusAmount)
                }
            }

            // Both buttons and all options are re-enabled whatever the outcome, so a failed
            // request can be retried.
            event is PaymentViewModel.PaymentResult.PaymentOutcome -> {
                state.copy(
                    options = state.options.map { amount ->
                        when (amount) {
                            is BonusAmount.SystemDefinedAmount -> amount.copy(isEnabled = true)
                            is BonusAmount.UserDefinedAmount -> amount.copy(isEnabled = true)
                        }
                    },
                    ctaState = CtaButtonState.Enabled,
                    submitState = CtaButtonState.Enabled
                ).also {
                    when (val outcome = event) {
                        is PaymentViewModel.PaymentResult.PaymentOutcome.PaymentSuccess -> {
                            // The applied amount and the returned payment info are dispatched
                            // before leaving the screen.
                            marketingDiscountEventsDispatcher.onEvent(
                                MarketingDiscountEvent.OnBonusesApplied(
                                    bonuses = outcome.bonusAmount,
                                    paymentInfo = outcome.paymentInfo
                                )
                            )

                            navigation.navigateBack()
                        }

                        is PaymentViewModel.PaymentResult.PaymentOutcome.PaymentFailure -> {
                            sendSideEffect(
                                PaymentViewModel.PaymentViewEffect.ShowGeneralError(
                                    cause = outcome.cause
                                )
                            )
                        }
                    }
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Кнопка активна, если выбранная сумма отличается от уже выбранной и укладывается в лимит
    private fun ApplyBonusesState.withUpdatedOptions(
        updatedOptions: List<BonusAmount>
    ): ApplyBonusesState {
        // Example with a previous selection of 0 and a max of 5000: picking 3000 enables apply,
        // picking 0 does not because it equals the previous selection, typing 6000 does not
        // because it exceeds the limit, and no selection does not.
        val selectedOption = updatedOptions.find(BonusAmount::isSelected)

        val bonusAmount = selectedOption?.bonusAmount
        // `isApplicable` holds the amount when it passes the checks, or null otherwise; only its
        // nullness is used below.
        val isApplicable = bonusAmount.takeIf { amount ->
            amount?.let {
                amount != destination.bonusesSelected
                        && 0 <= amount
                        && amount <= destination.maxAllowedBonusPoints
            } ?: false
        }

        return copy(
            options = updatedOptions,
            ctaState = if (isApplicable != null) CtaButtonState.Enabled else CtaButtonState.StatusNone
        )
    }
}
