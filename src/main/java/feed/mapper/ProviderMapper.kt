/*
 * Picks the author of a feed card, and a doctor takes precedence over a clinic. A clinic becomes
 * clinic details, with a null address or title replaced by an empty string and its logo resolved
 * against baseUrl. With neither, the result is None.
 */
package feed.mapper

import doctors.toDoctorItem

import java.util.Locale

import providers.ClinicModel
import providers.Doctor
import providers.toUrl

import feedmodel.FeedAuthor as ClinicOrDoctor
import clinics.ClinicCard
import catalog.ClinicIdentity

internal fun mapProvider(baseUrl: String, locale: Locale, clinicModel: ClinicModel?, doctor: Doctor?): ClinicOrDoctor {
    return if (doctor != null) {
        ClinicOrDoctor.Doctor(doctor.toDoctorItem(baseUrl, locale))
    } else if (clinicModel != null) {
        ClinicCard.Details.Clinic(
            ClinicIdentity.Id(clinicModel.id),
            clinicModel.address.orEmpty(),
            null,
            ClinicCard.Name.Text(clinicModel.title.orEmpty()),
            clinicModel.logo.toUrl(baseUrl),
        ).let(ClinicOrDoctor::Clinic)
    } else {
        ClinicOrDoctor.None
    }
}
