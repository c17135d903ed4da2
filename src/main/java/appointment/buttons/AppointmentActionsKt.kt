/*
 * Tells whether a clinic may offer the appointment action: it must be active or allowed by its
 * moderation status, and it must have a non-blank appointment phone.
 */
package appointment.buttons

import clinicrules.getAppointmentPhone
import clinics.ClinicModel2
import me.ondoc.data.models.ModerationStatus

internal fun ClinicModel2.isAppointmentActionAvailable(): Boolean {
    // A null activity flag counts as inactive, so then only the moderation status can enable the
    // action.
    val isClinicActive = isClinicActive ?: false
    val isActionAllowed = ModerationStatus.isAppointmentActionAllowed(moderationStatus)
    val phone = if (isClinicActive || isActionAllowed) getAppointmentPhone() else null
    val preparedPhone = if ((isClinicActive || isActionAllowed) && (phone ?: "").isNotBlank()) phone else null

    return preparedPhone.isNullOrBlank().not()
}
