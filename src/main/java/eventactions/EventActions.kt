/*
 * Defines the event card's view mode and the sealed set of states that carry the card's two button
 * slots. Each state holds a Pair of CardAction, one per slot. Grouping under WithoutPayment,
 * DeferredPayment and AdvancePayment lets a when match a whole payment scheme in one branch or its
 * cases one by one, while the top-level cases stand alone. Only Cancelled carries data beyond the
 * slots.
 */
package eventactions

import app.card.action.CardAction

/** Whose view of the event the card is: the patient's own, or a doctor's. */
enum class EventMode { Patient, Doctor }

/** An event card's two button slots ([buttons]), by where the event stands. */
sealed class PaymentActionListener {
    /**
     * Every case overrides this, so code can read the slots without matching the case, as the
     * details card does.
     */
    abstract val buttons: Pair<CardAction, CardAction>

    data class Personal(override val buttons: Pair<CardAction, CardAction>) : PaymentActionListener()

    data class Archived(override val buttons: Pair<CardAction, CardAction>) : PaymentActionListener()

    data class Pay(override val buttons: Pair<CardAction, CardAction>) : PaymentActionListener()

    /**
     * The details card checks only the case itself, showing a cancelled label, not
     * hasDiagnosticText.
     */
    data class Cancelled(
        override val buttons: Pair<CardAction, CardAction>,
        val hasDiagnosticText: Boolean,
    ) : PaymentActionListener()

    sealed class WithoutPayment : PaymentActionListener() {
        data class RequestToPatientApprove(override val buttons: Pair<CardAction, CardAction>) : WithoutPayment()

        data class RequestPatient(override val buttons: Pair<CardAction, CardAction>) : WithoutPayment()

        data class ConfirmedPatient(override val buttons: Pair<CardAction, CardAction>) : WithoutPayment()
    }

    sealed class DeferredPayment : PaymentActionListener() {
        data class Bar(override val buttons: Pair<CardAction, CardAction>) : DeferredPayment()

        data class Split(override val buttons: Pair<CardAction, CardAction>) : DeferredPayment()

        data class RequestFromPatient(override val buttons: Pair<CardAction, CardAction>) : DeferredPayment()

        data class RequestToPatient(override val buttons: Pair<CardAction, CardAction>) : DeferredPayment()

        data class PayWithCards(override val buttons: Pair<CardAction, CardAction>) : DeferredPayment()

        data class PayNoCards(override val buttons: Pair<CardAction, CardAction>) : DeferredPayment()

        data class Confirmed(override val buttons: Pair<CardAction, CardAction>) : DeferredPayment()

        data class Unconfirmed(override val buttons: Pair<CardAction, CardAction>) : DeferredPayment()
    }

    /**
     * Bar and Confirmed exist under both DeferredPayment and AdvancePayment; matching must name
     * the parent, e.g. AdvancePayment.Bar, to tell them apart.
     */
    sealed class AdvancePayment : PaymentActionListener() {
        data class Bar(override val buttons: Pair<CardAction, CardAction>) : AdvancePayment()

        data class Confirmed(override val buttons: Pair<CardAction, CardAction>) : AdvancePayment()

        data class RequestToPatient(override val buttons: Pair<CardAction, CardAction>) : AdvancePayment()

        data class RequestPatient(override val buttons: Pair<CardAction, CardAction>) : AdvancePayment()
    }
}
