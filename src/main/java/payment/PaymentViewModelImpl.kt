/*
 * Drives the invoice payment screen, starting in a loading state. On creation, `load` fetches the
 * payment session and then the saved cards, and feeds the outcome back as events. `reduce` turns
 * those events into the shown screen or an error state and caches `paymentInfo` and `savedCards`
 * for later events. Fast-payment sheet events and applied-bonus events are collected from their
 * channels and forwarded to `onViewEvent`, so every change passes through `reduce`. After bonuses
 * are applied elsewhere, the screen is rebuilt from the new payment info and the cached cards.
 */
package payment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.navigation.toDestination
import app.flow.FlowStep2
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import app.flow.StepOutputsRegistry
import app.navigation2.Navigator
import belsatra.toDestination
import booking.core.BelsaTraFlowInteractor
import cards.CardSource
import errors.map
import java.time.LocalTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import money.Price
import paymentinfo.PaymentInfo

class PaymentViewModelImpl(
    savedStateHandle: SavedStateHandle,
    private val navigator: Navigator<Destination>,
    private val paymentDestination: Destination.Finances.Payment,
    private val paymentEndpoints: PaymentEndpoints,
    private val appointmentFlowInteractor: AppointmentBookingFlow,
    private val belsaTraFlowInteractor: BelsaTraFlowInteractor,
    private val sbpPaymentEventsChannel: SbpPaymentEventsChannel,
    private val marketingDiscountEventsChannel: MarketingDiscountEventsChannel,
) : PaymentFlowViewModel(PaymentScreenState2.LoadingState(paymentDestination.mode is Destination.Finances.Payment.PaymentMode.NewCard), savedStateHandle) {

    /** What a Sberbank payment reports back. */
    private val paymentEventsDispatcher = MutableSharedFlow<SberPaymentEvent>()

    /** The payment session the screen shows, once loaded. */
    private var paymentInfo: PaymentInfo? = null

    /** The saved cards, once loaded. */
    private var savedCards: List<BankCard> = emptyList()

    /**
     * `load` is launched first; the two collectors then run for the life of the view model scope.
     */
    init {
        load()
        // What the fast payment's sheet reports comes back here.
        viewModelScope.launch { sbpPaymentEventsChannel.collect { onViewEvent(ViewEvent.OnSbpPaymentEvent(it)) } }
        // The bonuses applied on their screen: the session since.
        viewModelScope.launch {
            marketingDiscountEventsChannel.collect {
                // Other marketing-discount events are ignored here.
                if (it is MarketingDiscountEvent.OnBonusesApplied) onViewEvent(ViewEvent.OnBonusesApplied(it.bonuses, it.paymentInfo))
            }
        }
    }

    /** Asks the server for the banks to pay the invoice through the fast payment system. */
    private fun requestPaymentWithSbp(invoiceId: Long) = viewModelScope.launch {
        // A failure is mapped before it is turned into an event, so the reducer receives a ready
        // cause rather than a raw throwable.
        runCatching { paymentEndpoints.sbpRequestOrder(invoiceId) }.fold(
            onSuccess = { onViewEvent(ViewEvent.OnPaymentWithSbpRequested(it)) },
            onFailure = { onViewEvent(ViewEvent.OnFailedToRequestPaymentWithSbp(it.map())) },
        )
    }

    /** Asks the server for the invoice's payment session and the saved cards. */
    private fun load() = viewModelScope.launch {
        // Only a deferred appointment payment or a single invoice carries an invoice id. Any other
        // source fails at once, using the source's text as the message.
        val invoiceId = when (val source = paymentDestination.fromScreen) {
            is Destination.Finances.Payment.Params.Appointment.DeferredPayment -> source.invoiceId
            is Destination.Finances.Payment.Source.Invoice.Single -> source.invoiceId
            else -> return@launch onViewEvent(ViewEvent.OnFailedToLoadPaymentInfo("$source"))
        }
        // Cards are requested only after the session succeeds. A failure in either request leads
        // to the same `ErrorState`.
        runCatching { PaymentInfo(invoiceId, paymentEndpoints.requestManualPayment(invoiceId)) }.fold(
            onSuccess = { info ->
                runCatching { paymentEndpoints.getSavedCards(null, 0, 100) }.fold(
                    onSuccess = { onViewEvent(ViewEvent.OnPaymentInfoLoaded(info, it)) },
                    onFailure = { onViewEvent(ViewEvent.OnFailedToLoadBankCards(it.message.orEmpty())) },
                )
            },
            onFailure = { onViewEvent(ViewEvent.OnFailedToLoadPaymentInfo(it.message.orEmpty())) },
        )
    }

    override fun reduce(state: PaymentScreenState2, event: ViewEvent): PaymentScreenState2 = when (event) {
        is ViewEvent.OnPaymentInfoLoaded -> {
            // These cached values are read later by the bonuses, bonuses-applied and fast-payment
            // branches.
            paymentInfo = event.paymentInfo
            savedCards = event.savedCards
            val session = event.paymentInfo.session
            // Saved cards are listed only when the session allows paying by them, and the primary
            // card starts out selected.
            val cards = if (session.isPayBySavedCardsAllowed) {
                event.savedCards.map { CardListEntry.CardListItem(CardSource.SavedCard(it.id, it.number, it.isPrimary), it.isPrimary) }
            } else {
                emptyList()
            }
            // The fast-payment entry is added last and only when allowed. For example, two saved
            // cards with fast payment allowed give [card, card, add card, fast payment].
            val sbp = listOfNotNull(CardListEntry.CardListItem(CardSource.Sbp, false).takeIf { session.isPayBySbpAllowed })
            PaymentScreenState2.PayScreenShown(
                paymentInfoBlock = DefaultState(
                    invoiceNumber = session.invoice.invoiceNumber,
                    amount = session.invoice.moneyAmount,
                    bonusesAvailable = session.loyalty?.totalBonusesAvailable ?: 0,
                    isPaid = false,
                ),
                paymentMethodsBlock = PaymentScreenState.PaymentContent.PaymentMethodsList(
                    // The add-card entry comes right after the saved cards.
                    paymentMethods = cards + CardListEntry.AddCardItem + sbp,
                    isCardEditShown = false,
                    canPayWithNewCard = true,
                ),
                paymentActionsBlock = PaymentActionHolder(PaymentActionHolder.PaymentActionState.CardAction),
                isBlockingLoading = false,
            )
        }

        is ViewEvent.OnFailedToLoadPaymentInfo, is ViewEvent.OnFailedToLoadBankCards -> PaymentScreenState2.ErrorState

        is ViewEvent.OnBonusesApplied -> reduce(state, ViewEvent.OnPaymentInfoLoaded(event.paymentInfo, savedCards))

        // Without loaded payment info, or without loyalty data in the session, the click does
        // nothing.
        OnApplyBonusesClicked -> state.also {
            val info = paymentInfo ?: return@also
            val loyalty = info.session.loyalty ?: return@also
            navigator.forwardTo(
                Destination.Finances.ApplyBonuses(
                    invoiceId = info.id,
                    totalBonusesAvailable = loyalty.totalBonusesAvailable,
                    maxAllowedBonusPoints = loyalty.maxAllowedBonusPoints,
                    bonusesSelected = loyalty.bonusesSelected,
                    bonusExchangeRate = loyalty.bonusExchangeRate,
                    exchangeCurrency = info.session.invoice.moneyAmount.currency,
                ),
            )
        }

        // Returns a fresh loading state with the same new-card flag as at creation and relaunches
        // both requests.
        RetryEvent -> PaymentScreenState2.LoadingState(isAddingNewCardSpecific = paymentDestination.mode is Destination.Finances.Payment.PaymentMode.NewCard).also { load() }

        OnBackClicked, CloseEvent -> state.also { navigator.navigateBack() }

        PaymentEventDefault -> state

        // The new card's form pays this payment.
        OnAddCardClicked -> state.also { navigator.forwardTo(paymentDestination.copy(mode = Destination.Finances.Payment.PaymentMode.NewCard)) }

        is SelectPaymentMethod -> when (state) {
            is PaymentScreenState2.PayScreenShown -> when (val methods = state.paymentMethodsBlock) {
                // Exactly one method ends up selected: the one picked.
                is PaymentScreenState.PaymentContent.PaymentMethodsList -> state.copy(
                    paymentMethodsBlock = methods.copy(
                        paymentMethods = methods.paymentMethods.map { entry ->
                            if (entry is CardListEntry.CardListItem) entry.copy(selected = entry.cardSource == event.paymentMethod) else entry
                        },
                    ),
                )

                else -> state
            }

            else -> state
        }.also { if (event.paymentMethod == CardSource.Sbp) paymentInfo?.let { requestPaymentWithSbp(it.id) } }

        is ViewEvent.OnPaymentWithSbpRequested -> state.also {
            // Every bank starts unselected and continue starts disabled, so the user must first
            // pick a bank.
            val options = event.response.banks.map { BankOption(it, isSelected = false) }
            // Reached only after `requestPaymentWithSbp`, which is started only when `paymentInfo`
            // exists.
            sendEffect(ViewEffect.ShowAppListForSbp(PaymentStatus.BankList(options, canContinue = false, invoiceId = requireNotNull(paymentInfo).id)))
        }

        is ViewEvent.OnSbpPaymentEvent -> state.also {
            // Each of the three fast-payment events is handled, and the state is left unchanged.
            when (val sbp = event.sbpPaymentEvent) {
                is SbpPaymentEvent.ErrorEvent -> sendCommand(UiCommand.ShowGeneralError(sbp.cause))
                SbpPaymentEvent.SuccessEvent -> navigator.navigateBack()
                // Opening the bank's app needs no change here; the outcome arrives later as a
                // success or error event.
                SbpPaymentEvent.OpenBankAppEvent -> Unit
            }
        }

        // The failures that show their cause.
        is Labeled -> state.also { sendCommand(UiCommand.ShowGeneralError(event.cause)) }

        is ViewEvent.PaymentStepResult.Success -> state.also { navigator.navigateBack() }

        is ViewEvent.PaymentStepResult.Failure -> state.also { sendCommand(UiCommand.ShowGeneralError(event.cause)) }

        else -> state
    }

    /**
     * Мини-таймер: раз в секунду уменьшает оставшееся время и отправляет событие с ним.
     */
    private suspend fun countDown(expirationTime: LocalTime) {
        // Example starting at 00:00:03: events carry 00:00:02, 00:00:01 and 00:00:00, then the
        // loop stops and the event after it repeats 00:00:00. Starting at `MIN` skips the loop and
        // sends a single event.
        var timeLeft = expirationTime
        while (timeLeft.isAfter(LocalTime.MIN)) {
            delay(1000L)
            timeLeft = timeLeft.minusSeconds(1L)

            onViewEvent(
                PaymentFlowViewModel.ViewEvent.OnExpirationTimerUpdate(
                    timer = timeLeft
                )
            )
        }

        // Последнее событие с уже истёкшим таймером
        onViewEvent(
            PaymentFlowViewModel.ViewEvent.OnExpirationTimerUpdate(
                timer = timeLeft
            )
        )
    }

    private fun listenSberPaymentEvents(): Flow<SberPaymentEvent> {
        // Only events whose mode matches this screen's payment mode pass through.
        return paymentEventsDispatcher.filter { it.mode == paymentDestination.mode }
    }

    private suspend fun moveToNextFlowStep(
        step: FlowStep2,
        stepOutputs: StepOutputsRegistry,
        stepWithOutput: FlowStepWithOutput<StepOutput>,
    ): Result<Destination> {
        // The flow step chooses which interactor computes the next step. A failed lookup stays
        // inside the returned `Result` instead of throwing.
        return when (step) {
            FlowStep2.AppointmentBookingStep -> {
                appointmentFlowInteractor.getNextStep(stepOutputs, stepWithOutput).map { stepResult ->
                    stepResult.toDestination()
                }
            }

            FlowStep2.BelsaTraStep -> {
                belsaTraFlowInteractor.nextStep(stepOutputs, stepWithOutput).map { stepResult ->
                    stepResult.toDestination()
                }
            }
        }
    }

    private suspend fun checkPaymentStatus(): Result<Unit> {
        // Succeeds only when the invoice status is exactly "paid"; any other status fails with
        // that status as the message. A missing `paymentInfo` or a request error is also returned
        // as a failure, because both happen inside `runCatching`.
        return runCatching { paymentEndpoints.getPaymentInvoiceDetails(requireNotNull(paymentInfo).id) }
            .mapCatching { invoice -> check(invoice.status == "paid") { invoice.status } }
    }
}
