package appointment.booking

import gu.ScreenCommand

/**
 * Caches the first doctors page so later doctor clicks reopen the picker without fetching again,
 * and clears blocking loading.
 */
internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.OnDoctorsFirstPageLoaded
): SelectTimeState {
    val newState = state.copy(isBlockingLoading = false)
    hoursPagedList = event.firstPage
    sendCommand(
        ScreenCommand.Show(
            model = AppointmentBookingViewModel.PickerState.DoctorPicker(
                selectedDoctor = state.serviceBlockState.selectedDoctor,
                doctors = event.firstPage,
                speciality = selectTimeMode
            )
        )
    )
    return newState
}
