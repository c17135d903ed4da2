/*
 * Delegate contract for a location screen, configured with a clinic id.
 */
package app.clinic.view

import mvp.Delegate
import tagging.Taggable

interface LocationContract<View : LocationView> : Delegate<View>, Taggable {
    fun setClinicId(clinicId: Long)
}
