package app.appointment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How a found doctor is seen, as the doctor filter offers it. */
@Parcelize
enum class AppointmentType : Parcelable { ClinicVisit, VideoConsultation, ChatConsultation }
