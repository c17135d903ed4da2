/*
 * Maps each event status to a badge that is either hidden or visible with a string id and a color.
 * Cancellations and payment errors are red, while requests in either direction, required payment
 * and false positives are orange.
 */
package eventui

import eventstate.EventStatusState
import resources.StringRes
import resources.ColorRes as ThemeColors

/**
 * The when is an expression without an else, so each new status needs a branch here.
 */
fun deriveEventStatus(status: EventStatusState): EventStatusUi = when (status) {
    EventStatusState.Canceled -> EventStatusUi.Visible(
        textId = StringRes.canceled,
        textColor = ThemeColors.default_red,
    )
    EventStatusState.RequestFromPatient -> EventStatusUi.Visible(
        textId = StringRes.event_list_status_request_from_patient,
        textColor = ThemeColors.default_orange,
    )
    EventStatusState.RequestToPatient -> EventStatusUi.Visible(
        textId = StringRes.event_list_status_request_to_patient,
        textColor = ThemeColors.default_orange,
    )
    // None is the only status that shows no badge.
    EventStatusState.None -> EventStatusUi.Hidden
    EventStatusState.RequiredPayment -> EventStatusUi.Visible(
        textId = StringRes.event_list_status_required_payment,
        textColor = ThemeColors.default_orange,
    )
    EventStatusState.PaymentError -> EventStatusUi.Visible(
        textId = StringRes.event_list_status_payment_error,
        textColor = ThemeColors.default_red,
    )
    EventStatusState.FalsePositive -> EventStatusUi.Visible(
        textId = StringRes.event_list_status_false_positive,
        textColor = ThemeColors.default_orange,
    )
}
