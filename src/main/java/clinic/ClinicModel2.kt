package clinic

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A clinic as the server gives it: its names by language code, address, code and phone, and how
 * far the patient may use it.
 */
@Parcelize
data class ClinicModel2(
    val id: Long,
    val names: Map<String, String> = emptyMap(),
    val address: String? = null,
    val code: String? = null,
    val phone: String? = null,
    val accessStatus: ClinicStatus? = null,
    val isClinicActive: Boolean? = null,
    val moderationStatus: String? = null,
    val schedule: String? = null,
    /** Whether the clinic books times online; otherwise a time is asked of it by phone. */
    val isOnlineBooking: Boolean? = null,
) : Parcelable {
    /** The name in the device's language (the feed's cards). */
    fun name(): String? = localize(names, java.util.Locale.getDefault().language)

    fun address(): String? = address

    fun schedule(): String? = schedule
}

/** How far the patient may use a clinic; NONE: its services are closed to the patient. */
enum class ClinicStatus { NONE, FULL }

/** The name in [language], else the first name there is. */
fun localize(names: Map<String, String>, language: String): String? = names[language] ?: names.values.firstOrNull()
