package clinicui

import app.clinic.permissions.UserPermissions
import clinic.ClinicModel2
import network.ApiBaseUrl

/** The phone to book by at a clinic. */
object AppointmentPhone {
    fun phoneOf(clinic: ClinicModel2): String? = mapping.AppointmentPhone.get(clinic)
}

/** Whether the patient may call a clinic to book. */
object PhoneAvailability {
    fun isAvailable(clinic: ClinicModel2, permissions: UserPermissions?): Boolean = mapping.ClinicPermissions.check(clinic, permissions)
}

/** The clinic's card of the time step: the clinic as the block shows it. */
object ClinicCardFactory {
    fun create(clinic: ClinicModel2, baseUrl: ApiBaseUrl, showAddressShort: Boolean): ClinicModel2 = clinic
}
