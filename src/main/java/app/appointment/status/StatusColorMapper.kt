/*
 * Turns an appointment status into a badge: a background drawable paired with a label string
 * resource. The mapping lives in the extension, and StatusColorMapper.colorsFor only delegates to
 * it.
 */
package app.appointment.status

import designsystem.R
import domain.AppointmentStatus
import resources.StringRes

internal fun AppointmentStatus.statusBackgroundAndText(): Pair<Int, Int> {
    return when (this) {
        AppointmentStatus.CREATED ->
            R.drawable.bg_status_created_background to StringRes.appointment_required_confirm

        AppointmentStatus.CONFIRMED ->
            R.drawable.bg_status_confirmed_background to StringRes.reception_confirmed

        AppointmentStatus.CANCELED ->
            R.drawable.bg_status_canceled_background to StringRes.event_list_status_canceled

        AppointmentStatus.COMPLETED ->
            R.drawable.bg_status_completed_background to StringRes.analyzes_showcase_status_completed
    }
}

/** An order's or appointment's status as its badge: background drawable and label. */
object StatusColorMapper {
    /**
     * The pair holds the drawable first and the string second, for example CANCELED gives
     * bg_status_canceled_background and event_list_status_canceled.
     */
    fun colorsFor(status: AppointmentStatus): Pair<Int, Int> = status.statusBackgroundAndText()
}
