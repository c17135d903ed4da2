package mapping

import app.clinic.permissions.UserPermissions
import clinic.ClinicModel2
import clinic.ClinicStatus
import network.ApiBaseUrl

/** The phone to book by at a clinic. */
object AppointmentPhone {
    fun get(clinic: ClinicModel2): String? = clinic.phone
}

/** Whether the patient may call a clinic to book: its services are open to the patient. */
object ClinicPermissions {
    fun check(clinic: ClinicModel2, permissions: UserPermissions?): Boolean =
        clinic.phone != null && clinic.accessStatus != ClinicStatus.NONE
}

/** A clinic as the clinic picker lists it. */
fun ClinicModel2.toClinicItem(baseUrl: ApiBaseUrl, showAddress: Boolean): ClinicModel2 = this
