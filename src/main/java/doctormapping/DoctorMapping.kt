package doctormapping

import appointments.AppointmentModel
import doctors.DoctorCatalog
import doctors.DoctorCatalog.DoctorCatalogEntry
import java.util.Locale
import textutils.capitalizeWords

/** The event's doctor as the catalog shows them, Empty when the event has none. */
fun AppointmentModel.Doctor?.toCatalogEntry(baseUrl: String, locale: Locale): DoctorCatalogEntry =
    this?.let {
        DoctorCatalogEntry.DoctorInfo(
            id = 0,
            name = listOfNotNull(surname, name, patronymic).joinToString(" ").lowercase(locale).capitalizeWords(locale),
        )
    } ?: DoctorCatalog.Empty
