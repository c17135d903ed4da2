/*
 * Turns the result of loading a doctor's services into navigation toward time selection. The
 * clinic time zone is resolved first, from the clinic region or else the current zone. With a
 * DoctorsList state, one service navigates straight to the select-time screen. Zero services show
 * an error, and several show a picker carrying a BookingForm.RequestForm with the clinic and zone.
 * On success, every branch returns the state with isLoading cleared, including the unexpected list
 * states, which are also logged.
 */
package booking.flow

import app.doctor.search.DoctorSearchStore.DoctorListState
import app.doctor.search.DoctorSearchStore.Action as DoctorSearchAction
import app.doctor.search.DoctorSearchStore.DoctorSearchState
import app.doctor.search.DoctorSearchStore.Effect
import app.doctor.search.FoundDoctorsViewModelImpl
import app.logging.logUnexpectedState
import app.routing.destinationRoute
import app.time.ZoneIdParser
import booking.model.Doctor
import app.appointment.booking.ScreenArgs
import me.ondoc.patient.core.navigation.Destination

/**
 * Unlike the ticket reducer, this path has no chosen slot yet, so it forwards to time selection or
 * builds a RequestForm, not a Booking.
 */
internal fun FoundDoctorsViewModelImpl.reduceSlotSelection(
    state: DoctorSearchState,
    event: DoctorSearchAction.OnDoctorServicesResult,
): DoctorSearchState = when (event) {
    is DoctorSearchAction.OnDoctorServicesResult.Success -> {
        // This copy is built once and returned from every success branch.
        val nextState = state.copy(
            isLoading = false,
        )
        val doctor = event.doctor

        // The zone is resolved before the list-state check, so it is computed even when the list
        // state turns out to be unexpected.
        val clinicZoneId = event.clinicModel.location
            ?.region
            ?.timeZoneId
            ?.let(ZoneIdParser::parse)
            ?: tzProvider.currentZoneId()

        when (val listState = state.listState) {
            is DoctorListState.DoctorsList -> {
                // One service navigates, zero shows an error, and more than one shows a picker.
                when (event.doctorOnlineServices.size) {
                    1 -> {
                        val onlineService = event.doctorOnlineServices.first()
                        // Navigation passes the nested service id, the priced service, the clinic
                        // and the resolved zone as patientTimeZone, plus a route to forward to
                        // after a time is picked.
                        navigator.forwardTo(
                            Destination.AppointmentBooking.SelectTimeDestination(
                                Destination.AppointmentBooking.SelectTimeDestination.Arguments.Args(
                                    serviceId = onlineService.service.id,
                                    serviceName = onlineService.name,
                                    price = onlineService.resolvePrice(
                                        jsonConfig = config,
                                        appointmentType = event.appointmentType,
                                    ),
                                    appointmentType = event.appointmentType,
                                    clinicModel = event.clinicModel,
                                    doctor = Doctor(
                                        id = doctor.doctorInfo.id,
                                        clinicAddress = doctor.doctorInfo.clinicAddress,
                                        info = doctor.doctorInfo.name,
                                    ),
                                    destinationToForward = ScreenArgs(
                                        destinationRoute = resultDetails::class.destinationRoute,
                                    ),
                                    patientTimeZone = clinicZoneId,
                                ),
                            ),
                        )
                    }

                    // No online services leaves nothing to select a time for.
                    0 -> {
                        showEffect(Effect.ShowGeneralError(errorText = "No services available"))
                    }

                    else -> {
                        // The RequestForm keeps the clinic and zone so time selection can go on
                        // after the user picks a service.
                        showEffect(
                            Effect.ShowServicePicker(
                                services = event.doctorOnlineServices.map { service ->
                                    Effect.ShowServicePicker.ServiceWithPrice(
                                        serviceId = service.service.id,
                                        serviceType = service.service.type,
                                        onlineServiceId = service.id,
                                        serviceName = service.name,
                                        price = service.resolvePrice(
                                            jsonConfig = config,
                                            appointmentType = event.appointmentType,
                                        ),
                                    )
                                },
                                bookingForm = BookingForm.RequestForm(
                                    doctor = Doctor(
                                        id = doctor.doctorInfo.id,
                                        clinicAddress = doctor.doctorInfo.clinicAddress,
                                        info = doctor.doctorInfo.name,
                                    ),
                                    selectedType = event.appointmentType,
                                    clinicModel = event.clinicModel,
                                    clinicTimeZone = clinicZoneId,
                                ),
                            ),
                        )
                    }
                }
                // Navigation or the effect has already been issued, so only loading is cleared.
                nextState
            }

            // These list states are not expected here; they are logged, and loading is still
            // cleared.
            DoctorListState.LoadingError,
            DoctorListState.NoDoctorsFound,
            -> {
                logUnexpectedState(state, event)
                nextState
            }
        }
    }

    is DoctorSearchAction.OnDoctorServicesResult.Failure -> {
        // Failure shows the cause and stops loading.
        showEffect(Effect.ShowGeneralError(event.causeMsg))
        state.copy(
            isLoading = false,
        )
    }
}
