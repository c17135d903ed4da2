package q20

import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import appointment.Price
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorServiceModel

/**
 * One service to choose, named [name], made of [services] (the same service in several clinics):
 * its price runs from the lowest to the highest that [price] reads for the consultation type, none
 * shown when [showPrices] is off or no price is known; its doctors are all of theirs.
 */
fun createServiceModel(
    services: List<DoctorServiceModel>,
    name: String,
    showPrices: Boolean,
    price: (DoctorServiceModel) -> Double?,
): SelectService.Service {
    val prices = services.mapNotNull(price)
    return SelectService.Service(
        name = name,
        price = if (!showPrices || prices.isEmpty()) {
            Price.Unspecified
        } else {
            Price.Range(prices.min(), prices.max(), services.firstNotNullOfOrNull { it.currency })
        },
        category = services.firstNotNullOfOrNull { it.category },
        subcategory = services.firstNotNullOfOrNull { it.subcategory },
        doctors = services.flatMap { it.doctors }.distinctBy { it.id }.map { SelectService.Doctor(it.id, it.name) },
        id = services.firstOrNull()?.id ?: 0,
    )
}
