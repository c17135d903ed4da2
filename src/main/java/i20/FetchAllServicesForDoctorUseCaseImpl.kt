/*
 * Loads every service a doctor offers for one consultation type and shapes it for the
 * service-selection step. The invoke method pages through the appointment endpoint with
 * fetchAllPages, then inside mapCatching groups the rows either by clinic or by category, passing
 * each row to createServiceModel with a price selector chosen by consultation type. An exception
 * thrown while grouping or building models becomes a failed Result instead of escaping the call.
 */
package i20

import eh0.AppointmentType
import eh0.toApiValue
import fi0.UseCase
import fi0.fetchAllPages
import app.appointment.booking.AppointmentBookingFlowStep
import me.ondoc.patient.libs.network.appointment.data.AppointmentEndpoints
import me.ondoc.platform.config.JsonConfig
import q20.createServiceModel

/**
 * Implements DoctorServicesFetcher; the JSON config's price-display flag is forwarded to every
 * createServiceModel call.
 */
class FetchAllServicesForDoctorUseCaseImpl(
    private val appointmentEndpoints: AppointmentEndpoints,
    private val jsonConfig: JsonConfig,
) : UseCase(), DoctorServicesFetcher {

    override suspend operator fun invoke(
        consultationType: AppointmentType,
        doctorId: Long
    ): Result<AppointmentBookingFlowStep.ServiceSelection.Content.Services> {
        // fetchAllPages supplies the offset and limit for each page request, and the consultation
        // type is sent as a one-element list in its API form.
        return fetchAllPages { offset, limit ->
            appointmentEndpoints.getServicesByClinic(
                listOf(consultationType.toApiValue()),
                doctorId,
                limit,
                offset
            )
        }.mapCatching { services ->
            // Services bound to clinics are grouped by clinic, otherwise by category
            if (services.any { it.clinic != null }) {
                // The whole result takes its category from the first row, which cannot fail here
                // because any() matched at least one row; rows without a clinic still form their
                // own group under a null key, since groupBy keeps null keys.
                AppointmentBookingFlowStep.ServiceSelection.Content.Services.ByClinic(
                    services.first().category,
                    services.groupBy { it.clinic }.entries.map { (name, value) ->
                        AppointmentBookingFlowStep.ServiceSelection.ClinicServices(
                            name,
                            value.map {
                                // Each row is passed on its own as a one-element list, named after
                                // its service; the selector reads the price field matching the
                                // consultation type, so Home reads homePrice.
                                createServiceModel(listOf(it.service), it.service.name, jsonConfig.isShowAppointmentPrices()) { model ->
                                    when (consultationType) {
                                        AppointmentType.Online -> model.onlinePrice
                                        AppointmentType.Clinic -> model.clinicPrice
                                        AppointmentType.Home -> model.homePrice
                                    }
                                }
                            }
                        )
                    }
                )
            } else {
                // Also reached when no rows came back, giving ByCategory with no groups.
                AppointmentBookingFlowStep.ServiceSelection.Content.Services.ByCategory(
                    services.groupBy { it.category }.entries.map { (name, value) ->
                        AppointmentBookingFlowStep.ServiceSelection.CategoryServices(
                            name,
                            value.map {
                                // Same per-row model and price choice as the clinic branch.
                                createServiceModel(listOf(it.service), it.service.name, jsonConfig.isShowAppointmentPrices()) { model ->
                                    when (consultationType) {
                                        AppointmentType.Online -> model.onlinePrice
                                        AppointmentType.Clinic -> model.clinicPrice
                                        AppointmentType.Home -> model.homePrice
                                    }
                                }
                            }
                        )
                    }
                )
            }
        }
    }
}
