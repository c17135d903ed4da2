/*
 * Reads the enabled flag of a SelectTimeState; being @Composable, it can only be called from
 * composition.
 */
package app.doctor.selecttime

import androidx.compose.runtime.Composable

import appointment.booking.SelectTimeState

internal object IsEnabledPredicate {
    /**
     * Returns it.isEnabled unchanged.
     */
    @Composable
    operator fun invoke(it: SelectTimeState): Boolean {
        val value = it.isEnabled
        return value
    }
}
