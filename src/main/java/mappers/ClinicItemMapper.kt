/*
 * Maps a stored clinic to the patient list's clinic row, filling the row and its embedded
 * InCareClinicDto from the same name and logo address.
 */
package mappers

import app.clinic.permissions.UserPermissions
import availability.BookingAvailability
import clinics.InCareClinicDto
import me.ondoc.data.models.ClinicModel
import me.ondoc.patient.libs.network.data.models.ImageUrls
import network.ApiBaseUrl
import nornelin.NorneLinItem

/** A clinic of the patient's as the list's row; the list's data tells no online booking. */
@Suppress("UNUSED_PARAMETER")
fun ClinicModel.toClinicItem(baseUrl: ApiBaseUrl, userPermissions: UserPermissions?): NorneLinItem.Clinic {
    // A null name becomes empty, so neither the row nor the DTO carries a null name.
    val name = name.orEmpty()
    // No logo leaves the address null; otherwise ImageUrls.fullUrl builds it from the logo's url
    // and the base address's value.
    val logoUrl = logo?.let { ImageUrls.fullUrl(it.url, baseUrl.value) }
    // Contact stays null and availability is Unavailable whatever permissions are passed.
    return NorneLinItem.Clinic(
        id = id,
        name = name,
        address = location?.address,
        logoUrl = logoUrl,
        contact = null,
        availability = BookingAvailability.Unavailable,
        clinic = InCareClinicDto(id, name, logoUrl, null),
    )
}
