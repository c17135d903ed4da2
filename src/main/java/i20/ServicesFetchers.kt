package i20

import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization.Selection
import eh0.AppointmentType
import entities.toKey
import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import me.ondoc.patient.libs.network.booking.data.ServiceModel
import me.ondoc.platform.config.JsonConfig
import pricing.calculatePrice
import usecase.BaseUseCase

/** The services of a specialization for the consultation type, in the clinics of the selection. */
interface AvailableDoctorServicesFetcher {
    suspend fun fetch(consultationType: AppointmentType, specializationId: String, selection: Selection): Result<List<SelectService.Service>>
}

/** A doctor's services for the consultation type: by clinic, or by doctor when all are in one clinic. */
interface DoctorServicesFetcher {
    suspend fun fetch(consultationType: AppointmentType, doctorId: Long): Result<SelectService.Input.Result>
}

class AvailableDoctorServicesFetcherImpl(
    private val endpoints: BookingEndpoints,
    private val jsonConfig: JsonConfig,
) : BaseUseCase(), AvailableDoctorServicesFetcher {
    override suspend fun fetch(consultationType: AppointmentType, specializationId: String, selection: Selection): Result<List<SelectService.Service>> =
        safeCall {
            endpoints.getServices(consultationType.toKey(), specializationId, (selection as? Selection.ById)?.ids)
                .map { it.toService(jsonConfig) }
        }
}

class DoctorServicesFetcherImpl(
    private val endpoints: BookingEndpoints,
    private val jsonConfig: JsonConfig,
) : BaseUseCase(), DoctorServicesFetcher {
    override suspend fun fetch(consultationType: AppointmentType, doctorId: Long): Result<SelectService.Input.Result> =
        safeCall {
            SelectService.Input.Result.Clinics(
                endpoints.getDoctorServices(doctorId, consultationType.toKey()).map { entry ->
                    SelectService.ClinicEntry(entry.clinic, entry.services.map { it.toService(jsonConfig) })
                }
            )
        }
}

private fun ServiceModel.toService(jsonConfig: JsonConfig) = SelectService.Service(
    name = name,
    price = calculatePrice(jsonConfig, priceTo, priceFrom, currency),
    category = category,
    subcategory = subcategory,
    doctors = doctors.map { SelectService.Doctor(it.id, it.name) },
)
