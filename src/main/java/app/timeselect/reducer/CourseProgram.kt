package app.timeselect.reducer

import android.os.Parcelable
import clinic.model.Service
import kotlinx.parcelize.Parcelize

/** A course's program: its clinic, direction, specializations and doctor, where it names them. */
@Parcelize
data class CourseProgram(
    val clinic: Long?,
    val direction: Long?,
    val specializations: List<Specialization>,
    val doctor: Long?,
) : Parcelable {
    @Parcelize
    data class Specialization(val id: Long) : Parcelable
}

/** What a course's request asks the doctors by: the type of doctor, a comment, services and a filter. */
@Parcelize
data class CourseRequestData(
    val findDoctorType: String?,
    val comment: String?,
    val services: List<Service>,
    val filter: String?,
) : Parcelable
