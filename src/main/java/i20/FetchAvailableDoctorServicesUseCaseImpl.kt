/*
 * Queries the doctor search endpoint for services and merges rows that share a name. Both methods
 * page through searchDoctorServices with fetchAllPages and then group the rows by uppercased name,
 * calling createServiceModel once per group with all its rows, the first row's name and a price
 * selector chosen by consultation type. invoke narrows the search to one doctor plus a clinic
 * filter, while fetch narrows it to one specialization plus a clinic or city selection. A failed
 * Result from the paging step passes through map unchanged.
 */
package i20

import eh0.AppointmentType
import eh0.toApiValue
import fi0.UseCase
import fi0.fetchAllPages
import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization.Selection
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import me.ondoc.platform.config.JsonConfig
import q20.createServiceModel

/**
 * Implements AvailableDoctorServicesFetcher with two queries over the same endpoint; the JSON
 * config's price-display flag goes to every createServiceModel call.
 */
class FetchAvailableDoctorServicesUseCaseImpl(
    private val jsonConfig: JsonConfig,
    private val doctorSearchEndpoints: DoctorSearchEndpoints
) : UseCase(), AvailableDoctorServicesFetcher {

    /**
     * Each ClinicsFilter case fills at most one of groupIds, clinicId and clinicIds and leaves the
     * other two null: ById(clinicId) sends only clinicId, and ByClinics sends null if its clinics
     * list is null. The doctor ID goes as a one-element list.
     */
    override suspend operator fun invoke(
        consultationType: AppointmentType,
        doctorId: String,
        clinicsFilter: AppointmentBookingFlowStep.ClinicSelection.ClinicsFilter
    ): Result<List<i>> = fetchAllPages { offset, limit ->
        doctorSearchEndpoints.searchDoctorServices(
            offset = offset,
            limit = limit,
            consultationTypes = listOf(consultationType.toApiValue()),
            doctorIds = listOf(doctorId),
            groupIds = when (clinicsFilter) {
                is AppointmentBookingFlowStep.ClinicSelection.ClinicsFilter.ById -> null
                is AppointmentBookingFlowStep.ClinicSelection.ClinicsFilter.ByGroupIds -> clinicsFilter.ids
                is AppointmentBookingFlowStep.ClinicSelection.ClinicsFilter.ByClinics -> null
            },
            clinicId = when (clinicsFilter) {
                is AppointmentBookingFlowStep.ClinicSelection.ClinicsFilter.ById -> clinicsFilter.clinicId
                is AppointmentBookingFlowStep.ClinicSelection.ClinicsFilter.ByGroupIds,
                is AppointmentBookingFlowStep.ClinicSelection.ClinicsFilter.ByClinics -> null
            },
            clinicIds = when (clinicsFilter) {
                is AppointmentBookingFlowStep.ClinicSelection.ClinicsFilter.ByClinics -> clinicsFilter.clinics?.map { it.id }
                is AppointmentBookingFlowStep.ClinicSelection.ClinicsFilter.ById,
                is AppointmentBookingFlowStep.ClinicSelection.ClinicsFilter.ByGroupIds -> null
            }
        )
    }.map { result ->
        result.groupBy { it.name.uppercase() }.map { (_, services) ->
            createServiceModel(services, services.first().name, jsonConfig.isShowAppointmentPrices()) { service ->
                when (consultationType) {
                    // createServiceModel receives this selector with the whole group, so rows
                    // named "ECG" and "Ecg" share the key "ECG" and arrive together under
                    // whichever name came first.
                    AppointmentType.Online -> service.onlinePrice
                    AppointmentType.Clinic -> service.clinicPrice
                    AppointmentType.Home -> service.homePrice
                }
            }
        }
    }

    /** The clinic path's services: those of the specialization in the clinics of [selection]. */
    override suspend fun fetch(
        consultationType: AppointmentType,
        specializationId: String,
        selection: Selection
    ): Result<List<i>> = fetchAllPages { offset, limit ->
        doctorSearchEndpoints.searchDoctorServices(
            offset = offset,
            limit = limit,
            consultationTypes = listOf(consultationType.toApiValue()),
            specializations = listOf(specializationId),
            clinicIds = (selection as? Selection.ById)?.ids,
            cityId = (selection as? Selection.ByCity)?.cityId,
        )
    }.map { result ->
        result.groupBy { it.name.uppercase() }.map { (_, services) ->
            createServiceModel(services, services.first().name, jsonConfig.isShowAppointmentPrices()) { service ->
                when (consultationType) {
                    // In fetch, a Selection that is neither ById nor ByCity sends neither
                    // clinicIds nor cityId, so only the specialization and consultation type
                    // narrow the search; grouping and price selection match invoke.
                    AppointmentType.Online -> service.onlinePrice
                    AppointmentType.Clinic -> service.clinicPrice
                    AppointmentType.Home -> service.homePrice
                }
            }
        }
    }
}
