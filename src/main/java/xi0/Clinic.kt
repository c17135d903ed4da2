package xi0

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A clinic as the booking's endpoints send it: its region's time zone, its schedule's time zone,
 * and whether it takes second opinion requests (through [opinionProvider]).
 */
@Parcelize
data class Clinic(
    val id: Long,
    val name: String? = null,
    val location: Location? = null,
    val schedule: Schedule? = null,
    val opinionAvailable: Boolean? = null,
    val opinionProvider: Provider? = null,
    val address: Address? = null,
    val settings: Settings? = null,
    /** Whether it books times online; otherwise a time is asked of it by phone. */
    val isOnlineBooking: Boolean? = null,
) : Parcelable {
    @Parcelize
    data class Address(val city: City?, val fullAddress: String?) : Parcelable

    @Parcelize
    data class City(val id: Long, val name: String) : Parcelable

    /** [isEmc]: the branch keeps its patients' records in its own medical card system. */
    @Parcelize
    data class Settings(val isEmc: Boolean?) : Parcelable

    @Parcelize
    data class Location(val region: Region?) : Parcelable

    @Parcelize
    data class Region(val timeZoneName: String?) : Parcelable

    @Parcelize
    data class Schedule(val timeZone: TimeZone?) : Parcelable

    @Parcelize
    data class TimeZone(val id: String?) : Parcelable

    @Parcelize
    data class Provider(val id: Long) : Parcelable
}
