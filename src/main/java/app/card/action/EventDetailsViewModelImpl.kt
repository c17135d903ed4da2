/*
 * Runs the event details screen as a store, where each action goes through the reducer. The
 * reducer returns the next card state and may start requests whose results come back as new
 * actions. The event is loaded in init and loaded again each time the event source reports an
 * update for this event's id. Each successful load also keeps the raw model, which Pay and
 * AddToCalendar read later. Cancel and Pay leave the state as it is until their request ends. They
 * then send a Load with the returned or stored model.
 */
package app.card.action

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import app.eventstate.reduceLoad
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import appointments.AppointmentModel
import eventcard.CardActionContext
import eventcard.EventAction
import eventcard.EventCardState
import eventcard.EventMode
import eventsource.EventChange
import eventsource.EventSource
import locale.LocaleProvider
import logging.Loggable
import logging.createLogger
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.events.endpoints.data.EventsEndpoints
import me.ondoc.platform.config.JsonConfig
import network.ApiBaseUrl
import viewmodel.launch

/**
 * Loads the event of [view] and acts on it: cancels it (the other event screens hear of the
 * change), asks the server for its payment and opens the payment, adds it to the calendar, calls
 * its clinic.
 */
class EventDetailsViewModelImpl(
    private val view: Destination.Events.EventDetails.View,
    private val eventsEndpoints: EventsEndpoints,
    private val navigator: Navigator<Destination>,
    private val localeProvider: LocaleProvider,
    private val timeZoneProvider: TimeZoneProvider,
    private val eventsSource: EventSource,
    private val baseUrl: ApiBaseUrl,
    private val configJson: JsonConfig,
) : EventDetailsViewModel(), CardActionContext, Loggable by createLogger() {

    /** The event as the server last gave it. */
    private var model: AppointmentModel? = null

    /**
     * Only a successful load replaces the stored model, so after a failure the last good model
     * stays. The state itself always comes from reduceLoad, using the device's locale and time
     * zone in patient mode.
     */
    override val reducer = { state: EventCardState, action: Action ->
        when (action) {
            is Action.Load -> {
                (action.load as? EventAction.Ui.Load.Success)?.let { model = it.model }
                reduceLoad(action.load, localeProvider.locale(), timeZoneProvider.zoneId, EventMode.Patient)
            }

            // The returned event is broadcast as Updated. If its id equals view.id, this screen's
            // own listener also loads the event again.
            Action.Cancel -> state.also {
                launch(
                    data = { eventsEndpoints.cancelEvent(view.id) },
                    onSuccess = { cancelled ->
                        eventsSource.send(EventChange.Updated(cancelled.id))
                        Action.Load(EventAction.Ui.Load.Success(cancelled))
                    },
                    onError = Action::Failed,
                )
            }

            // After the server creates the payment, the payment screen opens with the event and
            // invoice ids. The state is then rebuilt from the stored model. This needs an earlier
            // successful load, because requireNotNull throws while the model is still null.
            Action.Pay -> state.also {
                launch(
                    data = { eventsEndpoints.requestPaymentEvent(view.id) },
                    onSuccess = { session ->
                        navigator.forwardTo(
                            Destination.Finances.Payment(
                                Destination.Finances.Payment.Params.Appointment.DeferredPayment(
                                    eventId = view.id,
                                    invoiceId = session.invoice.invoiceId,
                                ),
                            ),
                        )
                        Action.Load(EventAction.Ui.Load.Success(requireNotNull(model)))
                    },
                    onError = Action::Failed,
                )
            }

            Action.AddToCalendar -> state.also {
                // The calendar entry exists only on a visible card. Its title is the model's
                // description, or empty when there is none.
                if (state is EventCardState.Visible) {
                    sendSideEffect(Effect.AddToCalendar(model?.description.orEmpty(), state.addToCalendar))
                }
            }

            // The clinic's phone is read from the calendar data. The call is dialled only when the
            // card is visible and a phone is set.
            Action.ContactClinic -> state.also {
                (state as? EventCardState.Visible)?.addToCalendar?.clinicPhone?.let { sendSideEffect(Effect.Call(it)) }
            }

            // Edits made in the editor come back through the event source, which reloads this
            // screen.
            Action.Edit -> state.also {
                navigator.forwardTo(Destination.Events.EventDetails.Edit(Destination.Events.EventDetails.Edit.Mode.Event(view.id)))
            }

            Action.Back -> state.also { navigator.navigateBack() }

            is Action.Failed -> state.also { sendSideEffect(Effect.ShowError(action.error.message.orEmpty())) }
        }
    }

    init {
        load()
        // The event changed in the editor: it is read again.
        viewModelScope.launch { eventsSource.eventChanges.filter { it == EventChange.Updated(view.id) }.collect { load() } }
    }

    /**
     * A failed load goes to the reducer as a Load Failure, not as Failed, so it changes the card
     * state instead of showing an error message.
     */
    private fun load() {
        launch(
            data = { eventsEndpoints.getEventDetails(view.id, view.broadcastKey) },
            onSuccess = { Action.Load(EventAction.Ui.Load.Success(it)) },
            onError = { Action.Load(EventAction.Ui.Load.Failure(it)) },
        )
    }

    override fun send(effect: EventAction.Effect) {
        // The details are the event opened already.
    }

    /**
     * The config and the base URL are handed to the card's action context.
     */
    override fun jsonConfig(): JsonConfig = configJson

    override fun apiBaseUrl(): ApiBaseUrl = baseUrl
}
