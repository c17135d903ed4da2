package feed.mapper

import doctors.toDoctorItem

import java.util.Locale

import providers.ClinicModel
import providers.Doctor
import providers.toUrl

import feedmodel.ClinicOrDoctor
import cards.ClinicInfo
import ids.EntityId

/**
 * A doctor takes precedence when both are given; with neither, the result is None. A missing
 * clinic address becomes an empty string.
 */
internal fun mapProvider(baseUrl: String, locale: Locale, clinicModel: ClinicModel?, doctor: Doctor?): ClinicOrDoctor {
    return if (doctor != null) {
        ClinicOrDoctor.Doctor(doctor.toDoctorItem(baseUrl, locale))
    } else if (clinicModel != null) {
        ClinicInfo.Parts.Clinic(
            EntityId.ClinicId(clinicModel.id),
            clinicModel.logo.toUrl(baseUrl),
            clinicModel.name,
            ClinicInfo.Subtitle.AddressText(clinicModel.address.orEmpty())
        ).let(ClinicOrDoctor::Clinic)
    } else {
        ClinicOrDoctor.None
    }
}
