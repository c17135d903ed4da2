package doctorimage

import clinic.ClinicAddress
import me.ondoc.data.models.HumanGender
import network.ApiBaseUrl

/** The doctor's picture: the photo at [photo] on the server ([baseUrl]), else the placeholder of the doctor's [gender]. */
fun doctorImage(photo: String?, baseUrl: ApiBaseUrl, gender: HumanGender?): ClinicAddress = when {
    photo != null -> ClinicAddress.Known(
        me.ondoc.patient.libs.network.data.models.ImageUrls.fullUrl(photo, baseUrl.value)!!, gender,
    )
    gender == HumanGender.Female -> ClinicAddress.Female
    gender == HumanGender.Male -> ClinicAddress.Male
    else -> ClinicAddress.NoGender
}
