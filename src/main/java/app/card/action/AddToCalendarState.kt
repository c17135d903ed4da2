/*
 * Value holder for the data needed to add an event to a calendar; the clinic and doctor fields may
 * be null.
 */
package app.card.action

import booking.CtaButtonState

data class AddToCalendarState(
        val ctaButtonState: CtaButtonState,
        val eventTypeState: String,
        val startDate: Long,
        val endDate: Long,
        val clinicName: String?,
        val clinicPhone: String?,
        val doctorFullName: String?,
        val clinicAddress: String?
)
