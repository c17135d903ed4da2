package appointment.booking

import customnavigation.CustomNavigationAction as CustomNavigationTarget
import jr.post

/**
 * Handles the final booking result. The blocking loader is cleared in both cases. On success it
 * navigates to the default custom navigation target, and on failure it shows a general error.
 */
internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.ResultEvent
): SelectTimeState {
    val newState = state.copy(isBlockingLoading = false)
    when (event) {
        AppointmentBookingViewModel.ViewEvent.ResultEvent.OnSuccess -> {
            getCustomNavigation().navigate(CustomNavigationTarget.Default)
        }
        is AppointmentBookingViewModel.ViewEvent.ResultEvent.OnFailure -> {
            emitEffect(AppointmentBookingViewModel.ViewEffect.ShowGeneralError(event.cause)).post()
        }
    }
    return newState
}
