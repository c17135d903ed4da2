/*
 * Defines the abstract state store for the bank payment sheet. It holds a PaymentStatus as state,
 * accepts Event inputs and emits Action outputs through the Store base it extends. Subclasses
 * supply the logic that turns events into new statuses and actions, and the initial status is
 * passed to Store unchanged.
 */
package payment

import androidx.lifecycle.SavedStateHandle
import payment.model.BankInfo
import presentation.Store

/**
 * Store is parameterised in the order state, event, action, matching PaymentStatus, Event and
 * Action here.
 */
abstract class BankPaymentViewModel(
    initialState: PaymentStatus,
    savedStateHandle: SavedStateHandle,
) : Store<PaymentStatus, BankPaymentViewModel.Event, BankPaymentViewModel.Action>(
    initialState = initialState,
) {
    /**
     * Inputs the store reacts to: a failure report carrying a cause text, the payload-free Unset
     * value, and the user and lifecycle events of the sheet.
     */
    sealed interface Event {
        /**
         * Written as a plain class with hand-made equality, so two instances with the same cause
         * compare equal and hash alike, as a data class would.
         */
        class FailedToGetPaymentStatusViaSbp(val cause: String) : Event {
            override fun toString(): String {
                return "OnFailedToGetPaymentStatusViaSbp(cause=$cause)"
            }

            override fun hashCode(): Int {
                return cause.hashCode()
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is FailedToGetPaymentStatusViaSbp) return false
                if (cause != other.cause) return false
                return true
            }
        }

        /**
         * Unset is a plain object, so its toString is the default class-name-and-hash form, unlike
         * the data objects below.
         */
        object Unset : Event

        // The sheet's own events.
        data object ResetRequested : Event
        data class BankSelected(val bank: BankInfo) : Event
        data object ContinueClicked : Event
        data object OpenBankAppClicked : Event
        data object AppResumed : Event
        data object DismissRequested : Event
    }

    /**
     * Effects the store asks the screen to carry out, as opposed to changes of state.
     */
    sealed interface Action {
        /**
         * Carries the deep link to launch; equality and hashing use only that URL.
         */
        class OpenBankApp(val deepLinkUrl: String) : Action {
            override fun toString(): String {
                return "OpenBankApp(deepLinkUrl=$deepLinkUrl)"
            }

            override fun hashCode(): Int {
                return deepLinkUrl.hashCode()
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is OpenBankApp) return false
                if (deepLinkUrl != other.deepLinkUrl) return false
                return true
            }
        }

        object Dismiss : Action

        /** The bank app could not be opened. */
        data object ShowBankAppError : Action
    }
}
