package eh0

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where an appointment takes place; each service has a price per type. */
@Parcelize
enum class AppointmentType : Parcelable {
    Online,
    Clinic,
    Home,
}
