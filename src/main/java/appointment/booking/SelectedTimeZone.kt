/*
 * Models which time zone is applied. Hidden holds one zone directly, while Visible wraps a clinic
 * or user zone choice and a dialog flag. Each exposes the zone it uses through zoneId.
 */
package appointment.booking

import java.time.ZoneId

internal sealed class SelectedTimeZone {

    abstract val zoneId: ZoneId

    data class Hidden(
        val currentTimeZone: ZoneId
    ) : SelectedTimeZone() {
        override val zoneId: ZoneId get() = currentTimeZone
    }

    sealed class ClinicOrUserTimeZone {

        abstract val zoneId: ZoneId

        data class ClinicTimeZone(
            val currentTimeZone: ZoneId
        ) : ClinicOrUserTimeZone() {
            override val zoneId: ZoneId get() = currentTimeZone
        }

        data class UserTimeZone(
            val currentTimeZone: ZoneId
        ) : ClinicOrUserTimeZone() {
            override val zoneId: ZoneId get() = currentTimeZone
        }
    }

    data class Visible(
        val isDialogShown: Boolean,
        val selectedTimeZone: ClinicOrUserTimeZone
    ) : SelectedTimeZone() {
        /**
         * Delegates to the wrapped choice, so switching between the clinic and user zones changes
         * the result.
         */
        override val zoneId: ZoneId get() = selectedTimeZone.zoneId
    }
}
