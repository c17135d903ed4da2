package app.appointment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How a found doctor is seen, as the doctor filter offers it. */
@Parcelize
enum class AppointmentType : Parcelable {
    ClinicVisit, VideoConsultation, ChatConsultation;

    /** The entries under the names the doctor filter's states builder (app.doctor.schedule) gives them. */
    companion object {
        val Visit: AppointmentType get() = ClinicVisit
        val Video: AppointmentType get() = VideoConsultation
        val Chat: AppointmentType get() = ChatConsultation
    }
}
