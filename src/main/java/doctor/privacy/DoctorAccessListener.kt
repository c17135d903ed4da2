/*
 * Receives the DoctorAccessType confirmed in DoctorAccessDialog along with its result id.
 */
package doctor.privacy

import me.ondoc.data.models.DoctorAccessType

interface DoctorAccessListener {

    fun onAccessChanged(resultId: Int, status: DoctorAccessType)

}
