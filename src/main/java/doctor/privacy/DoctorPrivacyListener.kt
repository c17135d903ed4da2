/*
 * Row callbacks for changing a doctor's privacy or sharing, keyed by doctor id.
 */
package doctor.privacy

import recycler.AdapterCallbacks

interface DoctorPrivacyListener : AdapterCallbacks<Long> {

    fun onPrivacyChanged(doctorId: Long)

    fun onSharingChanged(doctorId: Long)

}
