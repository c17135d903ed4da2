/*
 * Defines the abstract base for payment-flow view models, which fixes the contract each subclass
 * works through: PaymentScreenState2 as state, ViewEvent as input, UiCommand and ViewEffect as
 * outputs, all passed as type arguments to BaseViewModel. ViewEvent groups the results of loading,
 * timers, bonuses, bank cards and each provider flow (Sber, Cloud Payments, SBP) into one sealed
 * hierarchy, so a subclass can handle every event in one exhaustive `when`.
 */
package payment

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.invoice.BankCardEvent
import base.BaseViewModel
import java.time.LocalTime
import kotlinx.parcelize.Parcelize
import me.ondoc.patient.core.navigation.Destination
import paymentinfo.PaymentInfo

/**
 * Abstract, so concrete subclasses handle the events; the initial state and saved-state handle go
 * straight to BaseViewModel.
 */
abstract class PaymentFlowViewModel(
    initialState: PaymentScreenState2,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<PaymentScreenState2, PaymentFlowViewModel.ViewEvent, PaymentFlowViewModel.UiCommand, PaymentFlowViewModel.ViewEffect>(initialState, savedStateHandle) {
    sealed interface ViewEvent {
        /**
         * Nested sealed interface: a `when` over ViewEvent can match the whole group at once or
         * match Success and Failure separately.
         */
        sealed interface ContinueTimerEvent : ViewEvent {
            data object Success : ContinueTimerEvent
            data class Failure(val cause: String) : ContinueTimerEvent
        }
        data class OnExpirationTimerUpdate(val timer: LocalTime) : ViewEvent
        data class OnContinueTimerRequired(val secondsLeft: Long) : ViewEvent

        // Loading flow's preconditions
        data class OnPaymentInfoLoaded(val paymentInfo: PaymentInfo, val savedCards: List<BankCard>) : ViewEvent
        data class OnFailedToLoadPaymentInfo(val cause: String) : ViewEvent
        data class OnFailedToLoadBankCards(val cause: String) : ViewEvent

        // Payment result events
        data class OnNextFlowStepRetrieved(val nextStepDestination: Destination) : ViewEvent
        /**
         * Implementing Labeled exposes the cause through that interface; OnFailedToLoadPaymentInfo
         * and OnFailedToLoadBankCards carry a cause but do not implement Labeled.
         */
        data class OnFailedToRetrieveNextFlowStep(override val cause: String) : ViewEvent, Labeled

        // Sber flow
        data class OnSberRequestSuccess(val model: SberPayCardResult) : ViewEvent
        data class OnSberRequestFailure(override val cause: String) : ViewEvent, Labeled
        data class OnSberPaymentEvent(val sberPaymentEvent: SberPaymentEvent) : ViewEvent

        // Cloud Payments flow
        data class OnCloudPaymentsRequestSuccess(val cloudPaymentsRequired3DSModel: CloudPayments3DSRequirement?) : ViewEvent
        data class OnCloudPaymentsRequestFailure(override val cause: String) : ViewEvent, Labeled
        data object OnCloudPayment3DSecureConfirmed : ViewEvent
        data class OnFailedToConfirmCloudPayment3DSecure(override val cause: String) : ViewEvent, Labeled

        // Sbp payment by QR flow
        data class OnPaymentWithSbpRequested(val response: PaymentWithSbpResponse) : ViewEvent
        data class OnFailedToRequestPaymentWithSbp(override val cause: String) : ViewEvent, Labeled
        data class OnSbpPaymentEvent(val sbpPaymentEvent: SbpPaymentEvent) : ViewEvent

        sealed interface PaymentStepResult : ViewEvent {
            data object Success : PaymentStepResult
            data class Failure(val cause: String) : PaymentStepResult
        }

        // Bonus flow
        data class OnBonusesApplied(
            val bonusAmount: Int,
            val paymentInfo: PaymentInfo
        ) : ViewEvent

        // PaymentCards Flow
        data class OnBankCardEvent(val event: BankCardEvent) : ViewEvent

        data class OnBankCardListLoaded(
            val updatedCardList: List<BankCard>
        ) : ViewEvent
    }

    sealed interface UiCommand {
        data object ShowPrimaryCardConfirmation : UiCommand
        /**
         * Unlike the event causes, this cause is nullable.
         */
        data class ShowGeneralError(val cause: String?) : UiCommand
        data class ConfirmCloudPayments(val cloudPaymentsRequired3DS: CloudPayments3DSRequirement) : UiCommand
    }

    sealed interface ViewEffect : Parcelable {
        @Parcelize
        data class ShowExpirationPicker(val options: List<ExpireOption>) : ViewEffect

        @Parcelize
        data class ShowAppListForSbp(val initialState: PaymentStatus.BankList) : ViewEffect
    }
}
