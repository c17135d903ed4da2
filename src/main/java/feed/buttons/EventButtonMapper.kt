/*
 * Chooses the pair of card actions an appointment card in the feed shows, wrapped in a
 * PaymentActionListener subtype picked from the viewer mode, the appointment status and its
 * payment state. buttonsForMode takes no payment data. buttonsForPaymentMode takes an invoice,
 * saved cards and a family member, and branches on the invoice deferral type into
 * deferredPaymentButtons or advancePaymentButtons. Doctor mode goes to statusButtons, which
 * ignores config and payment data, and so do read-only appointments in buttonsForMode. Each entry
 * point derives the cancel visibility from the config and passes it down, so the helpers never
 * read the config themselves.
 */
package feed.buttons

import family.FamilyMember
import family.FinanceAccess

import app.card.action.CardAction
import eventactions.EventMode
import eventactions.PaymentActionListener

import payments.BankCard
import payments.PaymentInvoice

import me.ondoc.platform.config.JsonConfig

import event.AppointmentStatus
import appointments.ConsultationType
import appointments.AppointmentModel

import payment.model.PaymentDeferralType

/**
 * Doctor mode always gets statusButtons, and a patient gets them too when the appointment is
 * read-only. Otherwise each status, null included, maps to one listener. The when has no else, so
 * a new AppointmentStatus value will not compile until it gets a branch here.
 */
internal fun AppointmentModel.buttonsForMode(
    mode: EventMode,
    jsonConfig: JsonConfig,
    hasDiagnosticText: Boolean
): PaymentActionListener {
    // Visible only when event cancelling is enabled in the config; this fills the first slot of
    // the Archived and ConfirmedPatient pairs below, so turning the flag off hides cancel on
    // completed and confirmed cards.
    val cancelEventState = if (jsonConfig.isEventCancelEnabled) {
        CardAction.VisibilityState.VisibilityVisible
    } else {
        CardAction.VisibilityState.VisibilityHidden
    }
    return when (mode) {
        EventMode.Doctor -> statusButtons()
        EventMode.Patient -> {
            if (isReadOnly) {
                statusButtons()
            } else {
                when (status) {
                    AppointmentStatus.REQUEST_TO_PATIENT -> PaymentActionListener.WithoutPayment.RequestToPatientApprove(
                        CardAction.Reject to CardAction.Approve
                    )
                    AppointmentStatus.REQUEST_FROM_PATIENT -> PaymentActionListener.WithoutPayment.RequestPatient(
                        CardAction.Reject to CardAction.HideCard
                    )
                    // Personal events and reminders hide both actions.
                    AppointmentStatus.PERSONAL,
                    AppointmentStatus.REMINDER -> PaymentActionListener.Personal(
                        CardAction.HideCard to CardAction.HideCard
                    )
                    AppointmentStatus.COMPLETED -> PaymentActionListener.Archived(
                        cancelEventState to CardAction.HideCard
                    )
                    // Cancelled cards offer Archive with the filter hidden, and pass on the
                    // caller's hasDiagnosticText unchanged.
                    AppointmentStatus.CANCELED, AppointmentStatus.FALSE_POSITIVE -> PaymentActionListener.Cancelled(
                        CardAction.Archive to CardAction.FilterVisibility.FilterHidden,
                        hasDiagnosticText
                    )
                    // A missing status is handled exactly like a confirmed one.
                    null, AppointmentStatus.CONFIRMED -> {
                        PaymentActionListener.WithoutPayment.ConfirmedPatient(
                            cancelEventState to CardAction.HideCard
                        )
                    }
                    AppointmentStatus.REQUIRED_PAYMENT, AppointmentStatus.PAYMENT_ERROR -> {
                        PaymentActionListener.Pay(
                            CardAction.HideCard to CardAction.HideCard
                        )
                    }
                }
            }
        }
    }
}

/**
 * Doctor mode goes to statusButtons, while Patient mode always branches on the invoice deferral
 * type; both helpers receive the cancel state, pay state and diagnostic flag computed here.
 */
internal fun AppointmentModel.buttonsForPaymentMode(
    mode: EventMode,
    jsonConfig: JsonConfig,
    paymentDetails: PaymentInvoice,
    savedCards: List<BankCard>,
    familyUser: FamilyMember?
): PaymentActionListener {
    val cancelEventState = if (jsonConfig.isEventCancelEnabled) {
        CardAction.VisibilityState.VisibilityVisible
    } else {
        CardAction.VisibilityState.VisibilityHidden
    }
    // The pay action is hidden only for a family member who can view events but lacks EDIT finance
    // access. For example, VIEW with finances VIEW gives ExportHidden, VIEW with EDIT gives
    // ExportVisible, and a null familyUser gives ExportVisible because the safe call makes the
    // first test false.
    val payButtonState = if (
        familyUser?.eventsAccess == FamilyMember.EventAccess.VIEW &&
        familyUser.financesAccess != FinanceAccess.EDIT
    ) {
        CardAction.ExportVisibility.ExportHidden
    } else {
        CardAction.ExportVisibility.ExportVisible
    }
    // Only whether any saved card exists is passed on, not the cards themselves.
    val cards = savedCards.isNotEmpty()
    // Only cabinet consultations carry diagnostic text
    val showDiag = when (consultationType) {
        ConsultationType.CABINET -> true
        // Every other type yields false; with no else branch, a new ConsultationType must be
        // listed here before this compiles.
        ConsultationType.REMINDER,
        ConsultationType.USER,
        ConsultationType.CHAT,
        ConsultationType.VISIT,
        ConsultationType.VIDEO -> false
    }
    return when (mode) {
        EventMode.Doctor -> statusButtons()
        EventMode.Patient -> when (paymentDetails.deferralType) {
            PaymentDeferralType.DEFERRED -> deferredPaymentButtons(
                cards,
                paymentDetails,
                cancelEventState,
                payButtonState,
                showDiag
            )
            PaymentDeferralType.ADVANCE -> advancePaymentButtons(
                cancelEventState,
                payButtonState,
                showDiag
            )
        }
    }
}

/**
 * The checks run in a fixed order: paid first, then split payment, then status. A paid split
 * appointment therefore gets Bar, not Split. hasCards matters only for the payment-required and
 * payment-error statuses.
 */
internal fun AppointmentModel.deferredPaymentButtons(
    hasCards: Boolean,
    paymentDetails: PaymentInvoice,
    cancelButtonState: CardAction.VisibilityState,
    payButtonState: CardAction.ExportVisibility,
    hasDiagnosticText: Boolean
): PaymentActionListener {
    // True only when paymentTime is present and its text form is non-blank; a null paymentTime
    // gives false through the elvis.
    val visitProtocol = paymentDetails.paymentTime?.toString()?.isNotBlank() ?: false
    return when {
        isPaid -> PaymentActionListener.DeferredPayment.Bar(
            cancelButtonState to CardAction.HideCard
        )
        // Split and RequestToPatient are the only deferred cases whose second action follows the
        // family pay permission.
        isSplitPayment -> PaymentActionListener.DeferredPayment.Split(
            cancelButtonState to payButtonState
        )
        else -> {
            when (status) {
                AppointmentStatus.REQUEST_FROM_PATIENT -> PaymentActionListener.DeferredPayment.RequestFromPatient(
                    cancelButtonState to CardAction.HideCard
                )
                AppointmentStatus.REQUEST_TO_PATIENT -> PaymentActionListener.DeferredPayment.RequestToPatient(
                    CardAction.Reject to payButtonState
                )
                AppointmentStatus.PERSONAL,
                AppointmentStatus.REMINDER -> PaymentActionListener.Personal(
                    CardAction.HideCard to CardAction.HideCard
                )
                AppointmentStatus.REQUIRED_PAYMENT, AppointmentStatus.PAYMENT_ERROR -> {
                    // Both branches show Reject and AddCard; only the listener type tells the card
                    // whether saved cards exist.
                    if (hasCards) {
                        PaymentActionListener.DeferredPayment.PayWithCards(
                            CardAction.Reject to CardAction.AddCard
                        )
                    } else {
                        PaymentActionListener.DeferredPayment.PayNoCards(
                            CardAction.Reject to CardAction.AddCard
                        )
                    }
                }
                AppointmentStatus.COMPLETED -> PaymentActionListener.Archived(
                    cancelButtonState to CardAction.HideCard
                )
                AppointmentStatus.CANCELED, AppointmentStatus.FALSE_POSITIVE -> PaymentActionListener.Cancelled(
                    CardAction.Archive to CardAction.FilterVisibility.FilterHidden,
                    hasDiagnosticText
                )
                null, AppointmentStatus.CONFIRMED -> {
                    // A confirmed or status-less appointment with a payment time offers the cancel
                    // state, while one without a payment time offers Reject instead.
                    if (visitProtocol) {
                        PaymentActionListener.DeferredPayment.Confirmed(
                            cancelButtonState to CardAction.HideCard
                        )
                    } else {
                        PaymentActionListener.DeferredPayment.Unconfirmed(
                            CardAction.Reject to CardAction.HideCard
                        )
                    }
                }
            }
        }
    }
}

/**
 * Follows the deferred flow without the split-payment and card checks: paid comes first, then
 * status. Payment-required, payment-error and request-to-patient all map to RequestToPatient,
 * showing Reject plus the pay action governed by payButtonState.
 */
internal fun AppointmentModel.advancePaymentButtons(
    cancelButtonState: CardAction.VisibilityState,
    payButtonState: CardAction.ExportVisibility,
    hasDiagnosticText: Boolean
): PaymentActionListener {
    return when {
        isPaid -> PaymentActionListener.AdvancePayment.Bar(
            cancelButtonState to CardAction.HideCard
        )
        else -> {
            when (status) {
                null, AppointmentStatus.CONFIRMED -> {
                    PaymentActionListener.AdvancePayment.Confirmed(
                        cancelButtonState to CardAction.HideCard
                    )
                }
                AppointmentStatus.REQUIRED_PAYMENT, AppointmentStatus.PAYMENT_ERROR,
                AppointmentStatus.REQUEST_TO_PATIENT -> {
                    PaymentActionListener.AdvancePayment.RequestToPatient(
                        CardAction.Reject to payButtonState
                    )
                }
                AppointmentStatus.REQUEST_FROM_PATIENT -> {
                    PaymentActionListener.AdvancePayment.RequestPatient(
                        cancelButtonState to CardAction.HideCard
                    )
                }
                AppointmentStatus.COMPLETED -> {
                    PaymentActionListener.Archived(
                        cancelButtonState to CardAction.HideCard
                    )
                }
                AppointmentStatus.CANCELED, AppointmentStatus.FALSE_POSITIVE -> {
                    PaymentActionListener.Cancelled(
                        CardAction.Archive to CardAction.FilterVisibility.FilterHidden,
                        hasDiagnosticText
                    )
                }
                AppointmentStatus.PERSONAL,
                AppointmentStatus.REMINDER -> {
                    PaymentActionListener.Personal(
                        CardAction.HideCard to CardAction.HideCard
                    )
                }
            }
        }
    }
}

/**
 * Serves Doctor mode and read-only patient cards and reads neither config nor payment data. Every
 * branch except Cancelled hides both actions, and Cancelled always passes false as its diagnostic
 * flag. Completed, confirmed and status-less cards all become Archived.
 */
internal fun AppointmentModel.statusButtons(): PaymentActionListener {
    return when (status) {
        AppointmentStatus.CANCELED, AppointmentStatus.FALSE_POSITIVE -> PaymentActionListener.Cancelled(
            CardAction.FilterVisibility.FilterHidden to CardAction.HideCard,
            false
        )
        AppointmentStatus.PERSONAL,
        AppointmentStatus.REMINDER -> PaymentActionListener.Personal(
            CardAction.HideCard to CardAction.HideCard
        )
        AppointmentStatus.REQUEST_FROM_PATIENT,
        AppointmentStatus.REQUEST_TO_PATIENT,
        AppointmentStatus.REQUIRED_PAYMENT, AppointmentStatus.PAYMENT_ERROR -> PaymentActionListener.Pay(
            CardAction.HideCard to CardAction.HideCard
        )
        AppointmentStatus.COMPLETED,
        null, AppointmentStatus.CONFIRMED ->
            PaymentActionListener.Archived(
                CardAction.HideCard to CardAction.HideCard
            )
    }
}
