package eventcard

import app.card.action.AddToCalendarState
import app.card.action.ClinicSelectionState
import app.card.action.ContactState
import app.card.action.DataState
import app.card.action.DateState
import app.card.action.NotificationsState
import app.card.action.ServiceState
import app.card.action.TextState
import appointments.AppointmentModel
import eventactions.PaymentActionListener
import family.FamilyMember
import logging.Loggable
import me.ondoc.platform.config.JsonConfig
import network.ApiBaseUrl
import payment.BankCard
import payment.PaymentInvoice
import uikit.CardItem
import uikit.Money

/** Whose view of the event the card is, under the name the card's reducers import. */
typealias EventMode = eventactions.EventMode

/** What an event card's reducers reach: the config, the server's address, the effects' sender. */
interface CardActionContext : Loggable {
    fun send(effect: EventAction.Effect)

    fun jsonConfig(): JsonConfig

    fun apiBaseUrl(): ApiBaseUrl
}

/** What reaches an event card: its load's result, the user's taps; and what it asks for. */
sealed interface EventAction {
    sealed interface Ui : EventAction {
        sealed interface Load : Ui {
            data class Failure(val error: Throwable) : Load

            data class Success(val model: AppointmentModel) : Load

            data class SuccessWithPayment(
                val model: AppointmentModel,
                val paymentDetails: PaymentInvoice,
                val savedCards: List<BankCard>,
                val familyUser: FamilyMember?,
            ) : Load
        }

        sealed interface OnEvent : Ui {
            val model: AppointmentModel

            sealed interface Info : OnEvent {
                data class Tap(override val model: AppointmentModel) : Info

                data class Refresh(override val model: AppointmentModel) : Info
            }

            sealed interface Action : OnEvent {
                data class Cancel(override val model: AppointmentModel) : Action

                data class Pay(override val model: AppointmentModel) : Action
            }

            sealed interface Other : OnEvent {
                data class Open(override val model: AppointmentModel) : Other

                data class Pay(override val model: AppointmentModel) : Other
            }
        }
    }

    sealed interface Effect : EventAction {
        /** Opens the event's details. */
        data class Open(val model: AppointmentModel) : Effect
    }
}

/** An event card: not shown, loading, or shown with each of its parts. */
sealed interface EventCardState {
    data object Hidden : EventCardState

    data object Loading : EventCardState

    data class Visible(
        val id: Long,
        val hasNotifications: Boolean,
        val paymentInvoice: PaymentInvoice?,
        val modeButtons: PaymentActionListener,
        val eventKind: EventKind,
        val service: ServiceState,
        val date: DateState,
        val timeZone: TimeZoneNote,
        val addToCalendar: AddToCalendarState,
        val price: PaymentState,
        val notifications: NotificationsState,
        val repeat: RepeatState,
        val clinicService: TextState,
        val clinicState: ClinicSelectionState,
        val contact: ContactState,
        val data: DataState,
        val schedule: List<CardItem.Content.Clinic>,
        val enableGrayBackgrounds: Boolean,
        val mode: EventMode,
    ) : EventCardState
}

/** Whether the event takes place online or at a clinic. */
enum class EventKind { Online, Offline }

sealed interface PaymentState {
    data object None : PaymentState

    /** The event's price; [amountSplits] shows what a payer covered. */
    data class Price(val amount: Money.Amount, val amountSplits: Amount) : PaymentState {
        sealed interface Amount {
            data object Zero : Amount

            data class Split(val patient: Money.Amount, val payer: Money.Amount, val discount: Money.Amount) : Amount
        }
    }
}

sealed interface RepeatState {
    data object None : RepeatState

    sealed interface Repeat : RepeatState {
        val count: Int

        data class Day(override val count: Int) : Repeat

        data class Week(override val count: Int) : Repeat

        data class Month(override val count: Int) : Repeat

        data class Year(override val count: Int) : Repeat
    }
}

/** The event's start in the clinic's own time zone, when that differs from the device's. */
sealed interface TimeZoneNote {
    data class Visible(val text: String) : TimeZoneNote

    data object Hidden : TimeZoneNote
}
