package doctors

import clinic.ClinicModel
import java.time.ZonedDateTime
import me.ondoc.data.models.HumanGender
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorProfileModel
import xi0.DrabeBexSpecialization

/**
 * A found doctor: names, the clinics the doctor sees patients in, the nearest free times; the
 * doctor as the schedule shows it ([doctor]), whether the patient marked the doctor, the doctor's
 * profile details when they loaded, and each clinic with its tag and its nearest free times.
 */
data class DoctorModel(
    val id: Long,
    val name: String,
    val specializations: List<String> = emptyList(),
    val clinicIds: List<Long> = emptyList(),
    val slots: List<Slot> = emptyList(),
    val doctor: Doctor = Doctor(id, name),
    val isFavorite: Boolean = false,
    val details: DoctorProfileModel? = null,
    val clinics: List<Clinic> = emptyList(),
) {
    /** A free time; [time] as the server gives it until formatted. */
    data class Slot(val time: String)

    /** The doctor: photo path, gender, specializations, degrees, years of work. */
    data class Doctor(
        val id: Long,
        val name: String,
        val photo: String? = null,
        val gender: HumanGender? = null,
        val specializations: List<DrabeBexSpecialization> = emptyList(),
        val degrees: String? = null,
        val workExperience: Int? = null,
    )

    /** A clinic of the doctor: its tag (the kind of appointment there, if any), where it is, its nearest free times. */
    data class Clinic(val tag: Tag?, val location: Location, val slots: List<TimeSlot>)

    data class Tag(val id: String, val name: String)

    data class Location(val clinic: ClinicModel)

    /** A free time from [start] to [end]. */
    data class TimeSlot(val start: ZonedDateTime, val end: ZonedDateTime)
}
