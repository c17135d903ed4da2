/*
 * Maps each appointment status to a label resource and two flags; both flags are true for CREATED
 * and CONFIRMED and false for CANCELED and COMPLETED.
 */
package app.appointment.status

import domain.AppointmentStatus
import resources.StringRes

/**
 * The when has no else branch, so adding a status value stops compilation until it gets a case
 * here.
 */
internal fun AppointmentStatus.statusTextAndFlags(): Triple<Int, Boolean, Boolean> {
    return when (this) {
        AppointmentStatus.CREATED -> Triple(StringRes.analyzes_showcase_details_status_created, true, true)
        AppointmentStatus.CONFIRMED -> Triple(StringRes.analyzes_showcase_details_status_confirmed, true, true)
        AppointmentStatus.CANCELED -> Triple(StringRes.analyzes_showcase_details_status_canceled, false, false)
        AppointmentStatus.COMPLETED -> Triple(StringRes.analyzes_showcase_details_status_completed, false, false)
    }
}
