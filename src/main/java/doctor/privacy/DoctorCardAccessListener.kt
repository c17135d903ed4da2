/*
 * Receives the card access type confirmed in DoctorCardAccessDialog, with its result id.
 */
package doctor.privacy

import me.ondoc.data.models.DoctorCardAccessType

interface DoctorCardAccessListener {

    fun onAccessChanged(resultId: Int, status: DoctorCardAccessType)

}
