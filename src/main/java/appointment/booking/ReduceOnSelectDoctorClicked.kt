/*
 * Opens the doctor picker. A cached first page is dispatched again as if it had just loaded.
 * Otherwise a blocking load fetches the first page of doctors with the current mode's parameters
 * and maps the result into a loaded or failed event.
 */
package appointment.booking

import eh0.ServiceId
import fi0.ErrorMappers
import fi0.PagedResult
import gu.ResultLauncher
import hj0.DoctorDto

internal fun SelectTimeViewModelImpl.reduceOnSelectDoctorClicked(
    state: SelectTimeState
): SelectTimeState {
    // The cached page is stored by the first-page-loaded reducer, so later taps skip the fetch.
    return if (hoursPagedList != null) {
        dispatch(AppointmentBookingViewModel.ViewEvent.OnDoctorsFirstPageLoaded(hoursPagedList!!))
        state
    } else {
        val newState = state.copy(isBlockingLoading = true)
        ResultLauncher.launch(
            scope = this,
            produce = {
                val params = selectTimeMode.params
                fetchDoctors.fetch(
                    doctor = null,
                    type = params.type,
                    speciality = params.speciality,
                    services = params.serviceIds.map(ServiceId::id),
                    step = params.step,
                    start = null,
                    count = null
                )
            },
            mapSuccess = ::mapSuccess,
            mapFailure = ::mapFailure
        )
        // Returned at once with the spinner on. The launched result arrives later as a separate
        // event.
        newState
    }
}

private fun mapSuccess(
    it: PagedResult<DoctorDto>
): AppointmentBookingViewModel.ViewEvent {
    return AppointmentBookingViewModel.ViewEvent.OnDoctorsFirstPageLoaded(
        firstPage = it
    )
}

private fun mapFailure(
    it: Throwable
): AppointmentBookingViewModel.ViewEvent {
    return AppointmentBookingViewModel.ViewEvent.OnFailedToLoadDoctorsFirstPage(
        cause = ErrorMappers.map(it)
    )
}
