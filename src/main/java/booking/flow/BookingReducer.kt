/*
 * Turns the result of a ticket-slot lookup in doctor search into the next step. Success with no
 * tickets reports the slot as taken. With tickets, the doctor's online-service count decides the
 * route: one service opens booking directly, none shows an error, and several show a picker. The
 * picker carries a BookingForm.Booking so the chosen slot survives the choice. resolvePrice
 * supplies each service's price, and buildSlotRequest turns the lane into a home or remote clinic
 * location. Side effects run through showEffect or openBooking before the reducer returns a copy
 * of the state with isLoading cleared.
 */
package booking.flow

import app.doctor.search.DoctorSearchStore.DoctorListState
import app.doctor.search.DoctorSearchStore.Action as DoctorSearchAction
import app.doctor.search.DoctorSearchStore.DoctorSearchState
import app.doctor.search.DoctorSearchStore.Effect
import app.doctor.search.FoundDoctorsViewModelImpl
import app.doctor.search.LaneCoordinates
import app.doctor.search.findLane
import app.doctor.search.selectedAppointmentType
import app.log.Logger
import app.logging.logUnexpectedState
import app.time.ZoneIdParser
import app.ui.TimeZoneProvider
import booking.model.AppointmentType
import booking.model.Doctor
import booking.model.Price
import booking.price.buildPrice
import booking.screen.BookingScreen
import clinic.model.GeoPoint
import doctor.services.DoctorOnlineService
import me.ondoc.platform.config.JsonConfig

/**
 * Picks the telemed, clinic or home price by appointment type and passes it as both priceFrom and
 * priceUpTo, so the result is one fixed price; the standard-service price is passed separately.
 * The when is an expression, so it must stay exhaustive over AppointmentType.
 */
internal fun DoctorOnlineService.resolvePrice(
    jsonConfig: JsonConfig,
    appointmentType: AppointmentType,
): Price = when (appointmentType) {
    AppointmentType.Online -> telemedPrice
    AppointmentType.Clinic -> clinicPrice
    AppointmentType.Home -> homePrice
}.let { price ->
    buildPrice(
        config = jsonConfig,
        priceFrom = price,
        priceUpTo = price,
        priceUpToForStandardService = standardServicePrice,
    )
}

/**
 * Only a DoctorsList list state can lead to booking; the other list states fall through to
 * logUnexpectedState on success.
 */
internal fun FoundDoctorsViewModelImpl.reduceTicketSelection(
    state: DoctorSearchState,
    event: DoctorSearchAction.OnTicketSlotsResult,
): DoctorSearchState = when (event) {
    is DoctorSearchAction.OnTicketSlotsResult.Success -> {
        when (val listState = state.listState) {
            is DoctorListState.DoctorsList -> {
                // A result whose first ticket is absent means the slot was taken after it was
                // shown, so no booking is opened.
                if (event.ticketModels.firstOrNull() == null) {
                    Logger.log(loggerTag, "NO available tickets: ${event.doctor}, ${event.timeItem}")
                    showEffect(Effect.ShowTicketIsAlreadyTaken)
                    state.copy(
                        isLoading = false,
                    )
                } else {
                    val appointmentType = state.selectedAppointmentType
                    val selectedStartTime = event.timeItem.startTime
                    val selectedEndTime = event.timeItem.endTime
                    // Routing by service count: for example, one service opens booking with that
                    // service, zero gives "No services available", and three show a picker with
                    // three priced entries.
                    when (event.doctorOnlineServices.size) {
                        1 -> {
                            val onlineService = event.doctorOnlineServices.first()
                            val serviceId = onlineService.id

                            // serviceId here is the online-service id, while initialForm below
                            // uses the nested service.service.id; the two ids are different
                            // values.
                            val requestData = listState.buildSlotRequest(
                                laneCoordinates = event.timeItem.laneCoordinates,
                                tzProvider = tzProvider,
                                serviceId = serviceId,
                            )
                            // The booking screen is opened with the slot times from the tapped
                            // time item and the price resolved for the currently selected
                            // appointment type.
                            openBooking(
                                BookingScreen.Mode.Ticket.Origin.DoctorSearch(
                                    appointmentType = appointmentType,
                                    doctor = Doctor(
                                        id = event.doctor.doctorInfo.id,
                                        clinicAddress = event.doctor.doctorInfo.clinicAddress,
                                        info = event.doctor.doctorInfo.name,
                                    ),
                                    initialForm = BookingScreen.Mode.Ticket.Service(
                                        serviceId = onlineService.service.id,
                                        serviceType = onlineService.service.type,
                                    ),
                                    requestData = requestData,
                                    serviceId = serviceId,
                                    serviceName = onlineService.name,
                                    price = onlineService.resolvePrice(
                                        jsonConfig = config,
                                        appointmentType = appointmentType,
                                    ),
                                    selectedStartTime = selectedStartTime,
                                    selectedEndTime = selectedEndTime,
                                ),
                            )
                            // Loading is cleared once the booking screen opens.
                            state.copy(
                                isLoading = false,
                            )
                        }

                        // The doctor offers no online service, so there is nothing to book.
                        0 -> {
                            showEffect(Effect.ShowGeneralError(errorText = "No services available"))
                            state.copy(
                                isLoading = false,
                            )
                        }

                        else -> {
                            // Each picker entry keeps both the service id and the online-service
                            // id, and the Booking form keeps the lane and times so booking can
                            // continue after a choice.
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
                                                appointmentType = appointmentType,
                                            ),
                                        )
                                    },
                                    bookingForm = BookingForm.Booking(
                                        laneCoordinates = event.timeItem.laneCoordinates,
                                        doctor = Doctor(
                                            id = event.doctor.doctorInfo.id,
                                            clinicAddress = event.doctor.doctorInfo.clinicAddress,
                                            info = event.doctor.doctorInfo.name,
                                        ),
                                        selectedType = appointmentType,
                                        selectedStartTime = selectedStartTime,
                                        selectedEndTime = selectedEndTime,
                                    ),
                                ),
                            )
                            state.copy(
                                isLoading = false,
                            )
                        }
                    }
                }
            }

            // The reducer returns whatever logUnexpectedState returns, so isLoading is not
            // explicitly cleared on this path.
            DoctorListState.LoadingError,
            DoctorListState.NoDoctorsFound,
            -> logUnexpectedState(state, event)
        }
    }

    is DoctorSearchAction.OnTicketSlotsResult.Failure -> {
        // A failed lookup surfaces the cause message and stops loading.
        showEffect(Effect.ShowGeneralError(event.causeMsg))
        state.copy(
            isLoading = false,
        )
    }
}

/**
 * Resolves the lane's clinic and time zone, then builds either a Home location at the lane's point
 * or a Remote location when the lane has no location.
 */
internal fun DoctorListState.DoctorsList.buildSlotRequest(
    laneCoordinates: LaneCoordinates,
    tzProvider: TimeZoneProvider,
    serviceId: Long,
): BookingScreen.Clinic.Location {
    // The clinic comes from the lane found for these coordinates in the current doctor list.
    val doctorEntity = findLane(laneCoordinates).clinicModel

    // Uses the clinic region's time-zone id when the location, region and id are all present; if
    // any of them is null, it falls back to the zone from tzProvider.
    val patientZoneId = doctorEntity.location
        ?.region
        ?.timeZoneId
        ?.let(ZoneIdParser::parse)
        ?: tzProvider.currentZoneId()
    val args = BookingScreen.Clinic.Details(
        doctorEntity = doctorEntity,
        patientZoneId = patientZoneId,
        serviceId = serviceId,
    )
    // A lane with a location means the service is provided at that point
    return if (laneCoordinates.location != null) {
        // Copies the lane's longitude and latitude into a GeoPoint for the home visit.
        BookingScreen.Clinic.Location.Home(
            doctorForm = args,
            point = GeoPoint(
                longitude = laneCoordinates.location.longitude,
                latitude = laneCoordinates.location.latitude,
            ),
        )
    } else {
        // With no lane location, only the details are passed on.
        BookingScreen.Clinic.Location.Remote(
            doctorForm = args,
        )
    }
}
