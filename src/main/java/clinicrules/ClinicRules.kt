package clinicrules

import app.clinic.permissions.UserPermissions
import clinic.ClinicModel2
import clinic.ClinicStatus
import me.ondoc.data.models.ModerationStatus

/** The phone to book by: the clinic's phone, when it has one. */
fun ClinicModel2.getAppointmentPhone(): String? = phone?.takeIf { it.isNotBlank() }

/** Whether the patient may book here: the clinic is open to the patient and active or allowed by moderation. */
fun ClinicModel2.isAppointmentAvailable(userPermissions: UserPermissions?): Boolean =
    accessStatus != ClinicStatus.NONE && (isClinicActive == true || ModerationStatus.isAppointmentActionAllowed(moderationStatus))
