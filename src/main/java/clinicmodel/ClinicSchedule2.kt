package clinicmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import me.ondoc.patient.libs.network.data.models.ImageUrls

/** Where a clinic is, as a booking from it carries it: a clinic the user created has none. */
@Parcelize
data class ClinicSchedule2(val address: String?, val latitude: Double, val longitude: Double) : Parcelable

/** The address of a clinic's logo file [logo] on [baseUrl]. */
fun logoUrl(logo: String, baseUrl: String): String? = ImageUrls.fullUrl(logo, baseUrl)
