package app.appointment.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Which appointment of a treatment a booking is: the first, a follow-up or a consultation. */
@Parcelize
enum class AppointmentType : Parcelable { Regular, Follow, Consultation }
