package doctor.mapper

import clinic.ClinicAddress
import doctors.Doctor
import doctors.DoctorCatalog
import java.util.Locale

/** Turns server doctors into what the screens show. */
object DoctorMapper {
    /**
     * The photo's path is joined to [baseUrl] (no photo: the placeholder); the specialization is
     * capitalised for [locale].
     */
    fun toDoctorInfo(doctor: Doctor, baseUrl: String, locale: Locale): DoctorCatalog.DoctorCatalogEntry.DoctorInfo =
        DoctorCatalog.DoctorCatalogEntry.DoctorInfo(
            id = doctor.id,
            name = doctor.name,
            subtitle = doctor.specialization.replaceFirstChar { it.titlecase(locale) },
            avatar = doctor.photo?.let { ClinicAddress.Known(baseUrl.trimEnd('/') + "/" + it.trimStart('/'), null) }
                ?: ClinicAddress.NoGender,
        )
}
