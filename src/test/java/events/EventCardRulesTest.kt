/*
 * Checks pure functions of the event card. buttonsForMode picks the button pair from the status,
 * the config and the read-only flag, while reduceLoad and reduce produce card state and effects.
 * The context records every effect sent into a list, which the second test compares after a tap.
 */
package events

import app.card.action.CardAction
import app.card.action.DateState
import app.eventstate.reduce
import app.eventstate.reduceLoad
import appointments.AppointmentModel
import appointments.ConsultationType
import eventactions.PaymentActionListener
import eventcard.CardActionContext
import eventcard.EventAction
import eventcard.EventCardState
import eventcard.EventMode
import feed.buttons.buttonsForMode
import java.time.ZoneOffset
import java.util.Locale
import me.ondoc.platform.config.JsonConfig
import network.ApiBaseUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The event card's rules: its buttons by the event's state, its date line, its reducer. */
class EventCardRulesTest {

    /**
     * Builds a visit whose end is 3,600 seconds after its start, the one-hour range the date line
     * shows; only the status and the read-only flag vary.
     */
    private fun event(status: AppointmentModel.Status?, isReadOnly: Boolean = false) = AppointmentModel(
        id = 1, type = ConsultationType.VISIT, status = status, startDate = 1_893_492_000, endDate = 1_893_495_600,
        isTimeHidden = false, description = "Visit", doctor = null, clinic = null, cabinet = null, read = true,
        preparation = null, invoiceId = null, isReadOnly = isReadOnly,
    )

    private val sent = mutableListOf<EventAction.Effect>()
    private val context = object : CardActionContext {
        override fun send(effect: EventAction.Effect) { sent += effect }
        // Cancel is enabled for the card's context; the button checks pass their own configs.
        override fun jsonConfig() = JsonConfig(isEventCancelEnabled = true)
        override fun apiBaseUrl() = ApiBaseUrl("http://127.0.0.1/")
    }

    @Test
    fun theButtonsFollowTheStatusTheConfigAndWhetherTheEventIsReadOnly() {
        val cancelOn = JsonConfig(isEventCancelEnabled = true)
        // With no status and cancel enabled, the first action of the confirmed pair is visible.
        assertEquals(
            PaymentActionListener.WithoutPayment.ConfirmedPatient(CardAction.VisibilityState.VisibilityVisible to CardAction.HideCard),
            event(null).buttonsForMode(EventMode.Patient, cancelOn, false),
        )
        // A confirmed event with the default config gets the same pair with that action hidden.
        assertEquals(
            PaymentActionListener.WithoutPayment.ConfirmedPatient(CardAction.VisibilityState.VisibilityHidden to CardAction.HideCard),
            event(AppointmentModel.Status.CONFIRMED).buttonsForMode(EventMode.Patient, JsonConfig(), false),
        )
        assertEquals(
            PaymentActionListener.WithoutPayment.RequestToPatientApprove(CardAction.Reject to CardAction.Approve),
            event(AppointmentModel.Status.REQUEST_TO_PATIENT).buttonsForMode(EventMode.Patient, cancelOn, false),
        )
        // A read-only event awaiting the patient's approval gets the Pay variant, with both
        // actions hiding the card instead of reject and approve.
        assertEquals(
            PaymentActionListener.Pay(CardAction.HideCard to CardAction.HideCard),
            event(AppointmentModel.Status.REQUEST_TO_PATIENT, isReadOnly = true).buttonsForMode(EventMode.Patient, cancelOn, false),
        )
    }

    @Test
    fun aCardShowsOneDaysTimeRangeATapOpensTheEventAndAFailedLoadHidesTheCard() {
        val card = context.reduceLoad(EventAction.Ui.Load.Success(event(null)), Locale.US, ZoneOffset.UTC, EventMode.Patient)
        val date = ((card as EventCardState.Visible).date as DateState.Visible).date
        // Only the ends are fixed, and the part inside the parentheses is left open; on failure
        // the message shows the whole line.
        assertTrue(date, date.startsWith("01.01.2030 (") && date.endsWith(") 10:00 - 11:00"))

        // A tap leaves the state as it was and sends one Open effect for the event.
        assertEquals(card, context.reduce(card, EventAction.Ui.OnEvent.Info.Tap(event(null)), Locale.US, ZoneOffset.UTC, EventMode.Patient))
        assertEquals(listOf(EventAction.Effect.Open(event(null))), sent)
        // A failed load hides the card whatever the error.
        assertEquals(
            EventCardState.Hidden,
            context.reduceLoad(EventAction.Ui.Load.Failure(RuntimeException()), Locale.US, ZoneOffset.UTC, EventMode.Patient),
        )
    }
}
