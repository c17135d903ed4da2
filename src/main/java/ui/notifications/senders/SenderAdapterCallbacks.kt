/*
 * Extends list item callbacks with switch toggles for a clinic or doctor sender, keyed by that
 * sender's id.
 */
package ui.notifications.senders

import me.ondoc.data.models.SenderModel
import recycler.AdapterCallbacks

interface SenderAdapterCallbacks : AdapterCallbacks<SenderModel> {
    fun onClinicEnabledChanged(clinicId: Long, state: Boolean)

    fun onDoctorEnabledChanged(doctorId: Long, state: Boolean)
}
