/*
 * Drives an SBP bank-payment dialog as a reducer over PaymentStatus. The user picks a bank from a
 * BankList, and Continue moves to BankAppBeingOpened, then asks the view to open the bank's deep
 * link after a delay. On resume the state becomes AwaitingBankConfirmation and the invoice status
 * is checked once. The result comes back as another event and is reported to the
 * SbpPaymentEventsDispatcher. Dismiss restores the saved bank list, while a reset or a failed
 * check returns to the first list.
 */
package payment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import errors.map
import app.logging.Loggable
import app.logging.Logger
import app.logging.createLogger
import logging.logUnexpectedState
import payment.PaymentStatus.AwaitingBankConfirmation
import payment.PaymentStatus.BankAppBeingOpened
import payment.PaymentStatus.BankList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SbpDialogViewModelImpl(
    savedStateHandle: SavedStateHandle,
    private val initialState: BankList,
    private val requestPaymentWithSbpStatus: PaymentWithSbpStatusRequest,
    private val sbpPaymentEventsDispatcher: SbpPaymentEventsDispatcher,
) : BankPaymentViewModel(
    initialState = initialState,
    savedStateHandle = savedStateHandle,
),
    Loggable by createLogger() {

    /** Set again after the 1300 ms delay in initiateStartBankApp; until then the first list. */
    private var bankListBeforeAppWasOpened: BankList = initialState

    /**
     * Side effects run inside the reducer. For events that do not fit the current state, the value
     * returned by logUnexpectedState becomes the new state.
     */
    override val reducer: (PaymentStatus, BankPaymentViewModel.Event) -> PaymentStatus = { state, event ->
        when (event) {
            is BankPaymentViewModel.Event.OpenBankAppClicked -> {
                sbpPaymentEventsDispatcher.onEvent(SbpPaymentEvent.OpenBankAppEvent)
                state
            }

            is BankPaymentViewModel.Event.BankSelected -> when (state) {
                is BankList -> {
                    // Only options whose bank equals the tapped one become selected. For example,
                    // tapping the second of three banks gives false, true, false.
                    val updatedOptions = state.options.map { option ->
                        option.copy(isSelected = option.bank == event.bank)
                    }
                    state.copy(options = updatedOptions, canContinue = true)
                }

                is BankAppBeingOpened,
                is AwaitingBankConfirmation,
                -> logUnexpectedState(state, event)
            }

            BankPaymentViewModel.Event.ContinueClicked -> when (state) {
                is BankList -> {
                    // Precondition: some option must be selected, or first throws
                    // NoSuchElementException; BankSelected is what sets the selection.
                    val deepLinkUrl = state.options
                        .first { it.isSelected }
                        .bank
                        .deepLinkUrl

                    val newState = BankAppBeingOpened(deepLinkUrl)

                    // The launch returns at once, so the state is BankAppBeingOpened right away,
                    // and the app opens only after the delay.
                    initiateStartBankApp(state, newState.deepLinkUrl)

                    newState
                }

                is BankAppBeingOpened,
                is AwaitingBankConfirmation,
                -> logUnexpectedState(state, event)
            }

            // During the 1300 ms after Continue, the saved list is still the earlier one, so
            // Dismiss may restore a list without the latest selection.
            BankPaymentViewModel.Event.DismissRequested ->
                bankListBeforeAppWasOpened.also {
                    sendSideEffect(BankPaymentViewModel.Action.Dismiss)
                }

            is BankPaymentViewModel.Event.AppResumed -> when (state) {
                is BankAppBeingOpened -> {
                    // Only a resume after trying to open the bank app starts the status check; a
                    // resume in any other state leaves the state unchanged.
                    val newState = AwaitingBankConfirmation(deepLinkUrl = state.deepLinkUrl)

                    checkOrderStatus()

                    newState
                }

                is BankList,
                is AwaitingBankConfirmation,
                -> state
            }

            is BankPaymentViewModel.Event.ResetRequested -> initialState
            DefaultPaymentListener -> state
            // checkOrderStatus dispatches Unset when the request succeeds; it is reported as
            // SuccessEvent and the current state is kept.
            BankPaymentViewModel.Event.Unset -> {
                sbpPaymentEventsDispatcher.onEvent(SbpPaymentEvent.SuccessEvent)
                state
            }

            is BankPaymentViewModel.Event.FailedToGetPaymentStatusViaSbp -> {
                // A failed status check reports the mapped cause and falls back to the first bank
                // list.
                sbpPaymentEventsDispatcher.onEvent(SbpPaymentEvent.ErrorEvent(event.cause))
                initialState
            }
        }
    }

    /**
     * Requests the status once for the first list's invoice and logs a failure; both outcomes then
     * re-enter the reducer through dispatch.
     */
    fun checkOrderStatus() = viewModelScope.launch {
        requestPaymentWithSbpStatus.request(initialState.invoiceId)
            .onFailure { cause -> Logger.error(loggerTag, cause, "Failed to check order status") }
            .fold(
                onSuccess = {
                    dispatch(BankPaymentViewModel.Event.Unset)
                },
                onFailure = { cause ->
                    dispatch(BankPaymentViewModel.Event.FailedToGetPaymentStatusViaSbp(cause.map()))
                },
            )
    }

    /**
     * Runs in viewModelScope, so it stops if the view model is cleared. Otherwise it saves the
     * list from the moment of Continue and then emits OpenBankApp with the URL.
     */
    fun initiateStartBankApp(currentState: BankList, initiatedUrl: String) = viewModelScope.launch {
        delay(1300)
        updateBankList(currentState)
        sendSideEffect(BankPaymentViewModel.Action.OpenBankApp(initiatedUrl))
    }

    private fun updateBankList(bankList: BankList) {
        bankListBeforeAppWasOpened = bankList
    }
}
