package doctors

import appointments.AppointmentModel
import me.ondoc.data.models.createAbbreviatedFio
import java.util.Locale

/** The event's doctor as the cards show one: the abbreviated name, capitalised in [locale]. */
@Suppress("UNUSED_PARAMETER")
fun AppointmentModel.Doctor.toDoctorItem(baseUrl: String, locale: Locale): DoctorCatalog.DoctorCatalogEntry.DoctorInfo =
    DoctorCatalog.DoctorCatalogEntry.DoctorInfo(
        id = id,
        name = createAbbreviatedFio(surname, name, patronymic).replaceFirstChar { it.titlecase(locale) },
    )
