package appointment.booking

import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType
import doctor.search.domain.FetchDoctorsUseCase
import eh0.AppointmentType
import eh0.ServiceId
import filters.DoctorListParams
import filters.ScopeFilter
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.SelectTimeDestination.Mode
import me.ondoc.patient.libs.network.PagedList
import schedule.DoctorDto

/**
 * What the time step's doctor picker asks the doctors by: the flow's appointment type, the
 * speciality and services the step names (none in the flow), and the clinic of the step's service
 * ([step]).
 */
internal data class SelectDoctorParams(
    val type: AppointmentType,
    val speciality: String?,
    val serviceIds: List<ServiceId>,
    val step: Long,
)

/** The flow's doctor picker params: the type chosen and the clinic the service is given at. */
internal val Mode.Flow.params: SelectDoctorParams
    get() = SelectDoctorParams(
        type = stepOutputsRegistry.requireOutput(SelectAppointmentType).appointmentType,
        speciality = null,
        serviceIds = emptyList(),
        step = serviceInfo().clinic.id,
    )

/**
 * The doctors of the clinic of [step], a page of [count] (or [DOCTORS_PAGE]) at a time from
 * [start]; [doctor] other than null keeps only that doctor. The doctors' search filters by the
 * clinic; the type, speciality and services are not among its filters.
 */
internal suspend fun FetchDoctorsUseCase.fetch(
    doctor: Long?,
    type: AppointmentType,
    speciality: String?,
    services: List<Long>,
    step: Long,
    start: Int?,
    count: Int?,
): PagedList<DoctorDto> {
    val list = PagedList(count ?: DOCTORS_PAGE) { offset, limit ->
        invoke(offset + (start ?: 0), limit, ScopeFilter.Clinic(step), DoctorListParams(), null).getOrThrow()
            .filter { doctor == null || it.id == doctor }
            .map { DoctorDto(it.id, it.name) }
    }
    list.loadNextPage()
    return list
}

private const val DOCTORS_PAGE = 20
