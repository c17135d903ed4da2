/*
 * Reduces UI actions on an event card to the next state and sends Open effects through send.
 * Refresh and both Pay actions rebuild the card from the action's model via fromInvoice, keeping
 * the current paymentInvoice but falling back to mode buttons and a None price. Actions that need
 * a visible card but arrive while it is Hidden or Loading go to logUnexpectedState, and its result
 * becomes the state.
 */
package app.eventstate

import eventcard.CardActionContext
import eventcard.EventAction
import eventcard.EventCardState
import eventcard.EventMode
import java.time.ZoneId
import java.util.Locale
import app.logging.logUnexpectedState

fun CardActionContext.reduce(
    state: EventCardState,
    onEventActions: EventAction.Ui.OnEvent,
    currentLocale: Locale,
    zoneId: ZoneId,
    mode: EventMode,
): EventCardState {
    return when (onEventActions) {
        is EventAction.Ui.OnEvent.Info -> when (onEventActions) {
            is EventAction.Ui.OnEvent.Info.Tap -> state.also {
                // A tap leaves the state unchanged and only asks for the event to be opened.
                send(EventAction.Effect.Open(onEventActions.model))
            }

            is EventAction.Ui.OnEvent.Info.Refresh -> when (state) {
                is EventCardState.Visible -> onEventActions.model.fromInvoice(
                    jsonConfig(), zoneId,
                    currentLocale, apiBaseUrl(), mode, state.paymentInvoice,
                )

                // A refresh while there is no visible card is logged instead of rebuilding one.
                EventCardState.Hidden, EventCardState.Loading -> logUnexpectedState(state, onEventActions)
            }
        }

        is EventAction.Ui.OnEvent.Action -> when (state) {
            is EventCardState.Visible -> when (onEventActions) {
                is EventAction.Ui.OnEvent.Action.Cancel -> state.copy(enableGrayBackgrounds = false).also {
                    // Cancel turns off gray backgrounds and then opens the event through the same
                    // Open effect.
                    send(EventAction.Effect.Open(onEventActions.model))
                }

                is EventAction.Ui.OnEvent.Action.Pay -> onEventActions.model.fromInvoice(
                    jsonConfig(), zoneId, currentLocale,
                    apiBaseUrl(), mode, state.paymentInvoice,
                )
            }

            // Card-level actions need a visible card; in any other state they are logged.
            EventCardState.Hidden, EventCardState.Loading -> logUnexpectedState(state, onEventActions)
        }

        is EventAction.Ui.OnEvent.Other -> when (onEventActions) {
            is EventAction.Ui.OnEvent.Other.Open -> state.also {
                send(EventAction.Effect.Open(onEventActions.model))
            }

            is EventAction.Ui.OnEvent.Other.Pay -> when (state) {
                is EventCardState.Visible -> onEventActions.model.fromInvoice(
                    jsonConfig(), zoneId, currentLocale,
                    apiBaseUrl(), mode, state.paymentInvoice,
                )

                // Pay from the other group follows the same rule: it rebuilds only a visible card
                // and logs in any other state.
                EventCardState.Hidden, EventCardState.Loading -> logUnexpectedState(state, onEventActions)
            }
        }
    }
}
