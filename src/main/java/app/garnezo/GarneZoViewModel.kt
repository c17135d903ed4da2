/*
 * Drives clinic appointment booking through a reducer, starting with loading off. A
 * StartBookingRequest event turns loading on and launches the booking use case in the view model's
 * scope. The outcome is mapped to a BookingResult event, which turns loading off and then either
 * navigates forward or sends an error action.
 */
package app.garnezo

import app.garnezo.BaseGarneZoViewModel.Action
import app.garnezo.BaseGarneZoViewModel.Event
import app.garnezo.BaseGarneZoViewModel.State
import appointment.appointmentTypeOf
import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.booking.ScreenArgs
import app.appointment.booking.StartAppointmentBookingUseCase
import analytics.AnalyticsEvent
import app.appointment.navigation.toDestination
import errors.toUiError
import launcher.launchCatching
import logging.Loggable
import logging.loggable
import me.ondoc.patient.core.navigation.Destination
import app.navigation2.Navigator
import screens.analyticsScreen
import screens.screenName

class GarneZoViewModelImpl(
    private val destination: Destination,
    private val startAppointmentBookingFromClinic: StartAppointmentBookingUseCase,
    private val navigation: Navigator<Destination>,
) : BaseGarneZoViewModel(State(isLoading = false)), Loggable by loggable() {

    override fun stateReducer() = reducer

    /**
     * The use case receives the clinic id and the parsed booking type, with null meaning no type.
     * It also receives the referrer screen name and the analytics origin, both taken from the
     * injected destination, and specialization is always null.
     */
    private fun startAppointmentBookingForSpecificClinic(
        doctorId: Long,
        clinicId: Long,
        bookingType: String?,
        latitude: String?,
        longitude: String?,
    ) = launchCatching(
        scope = this,
        job = {
            val parsedBookingType = bookingType?.let(::appointmentTypeOf)
            startAppointmentBookingFromClinic(
                clinicId = clinicId,
                appointmentType = parsedBookingType,
                specialization = null,
                flowEntryPoint = ScreenArgs(
                    referrerScreen = destination::class.screenName(),
                ),
                analyticEventOrigin = AnalyticsEvent.BookingStarted.Origin.FromScreen(destination.analyticsScreen()),
            )
        },
        onSuccess = { flowStep -> Event.BookingResult.Success(flowStep.toDestination()) },
        onFailure = { e -> Event.BookingResult.Error(e.toUiError()) },
    )

    /**
     * Returns the next state synchronously; the booking launch, the navigation and the error
     * action run as side effects inside it.
     */
    private val reducer = { state: State, event: Event ->
        when (event) {
            is StartBookingRequest -> {
                val newState = state.copy(isLoading = true)
                with(event.details) {
                    // Coordinates are passed on only when booking type, latitude and longitude are
                    // all present; if any one of them is null, both coordinates go as null.
                    if (bookingType == null || latitude == null || longitude == null) {
                        startAppointmentBookingForSpecificClinic(
                            doctorId = event.doctorId,
                            clinicId = clinicId,
                            bookingType = bookingType,
                            latitude = null,
                            longitude = null,
                        )
                    } else {
                        startAppointmentBookingForSpecificClinic(
                            doctorId = event.doctorId,
                            clinicId = clinicId,
                            bookingType = bookingType,
                            latitude = latitude,
                            longitude = longitude,
                        )
                    }
                }
                // The loading state is returned at once, before the launched booking finishes.
                newState
            }

            is Event.BookingResult -> {
                val newState = state.copy(isLoading = false)
                // Success forwards the navigator to the destination mapped from the returned flow
                // step, and failure sends an Error action carrying the UI error; both cases end
                // loading.
                when (event) {
                    is Event.BookingResult.Success -> navigation.forwardTo(event.destination)
                    is Event.BookingResult.Error -> sendAction(Action.Error(event.error))
                }
                newState
            }
        }
    }
}
