package app.booking.mapping

import app.booking.mapping.SelectItem.ClinicItem
import app.booking.mapping.SelectItem.ServiceItem
import app.ui.search.BookingStatus
import app.network.ApiBaseUrl
import me.ondoc.patient.core.navigation.Destination
import app.booking.flow.BookingFlow.AppointmentBookingFlowStep
import app.clinics.toClinic
import app.clinics.toClinicAt

/**
 * Maps a service-selection destination to a ready list state. No loading or error state is
 * produced here.
 */
internal object ServiceSelectionMapper {

    fun mapSelectService(
        destination: Destination.AppointmentBooking.SelectServiceDestination,
        baseUrl: ApiBaseUrl,
    ): SelectServiceState {
        return buildSelectionState(destination, baseUrl)
    }

    fun buildSelectionState(
        destination: Destination.AppointmentBooking.SelectServiceDestination,
        baseUrl: ApiBaseUrl,
    ): SelectServiceState {
        // Selecting services gets an active pending search bar with an empty name. Either clinic
        // step leaves the search bar idle.
        val searchBarState = when (val mode = destination.mode) {
            is Destination.AppointmentBooking.SelectServiceDestination.Mode.Step -> when (mode.step) {
                is AppointmentBookingFlowStep.Selection.Services -> BookingStatus.Pending(
                    name = "",
                    isActive = true,
                )
                is AppointmentBookingFlowStep.Selection.Clinics -> BookingStatus.Idle
            }

            is Destination.AppointmentBooking.SelectServiceDestination.Mode.Services ->
                BookingStatus.Pending(name = "", isActive = true)
        }
        // Service lists become one row per service, in input order.
        val items: List<SelectItem> = when (val mode = destination.mode) {
            is Destination.AppointmentBooking.SelectServiceDestination.Mode.Services -> {
                mode.services.services.map { service ->
                    ServiceItem(entity = service)
                }
            }

            is Destination.AppointmentBooking.SelectServiceDestination.Mode.Step -> {
                when (val step = mode.step) {
                    is AppointmentBookingFlowStep.Selection.Services -> {
                        step.services.map { service ->
                            ServiceItem(entity = service)
                        }
                    }

                    is AppointmentBookingFlowStep.Selection.Clinics.Single -> {
                        // Each item becomes its clinic row followed by that item's services, so
                        // two items with three and one services give six rows.
                        step.items.flatMap { item ->
                            // Use the clinic at the item's location when one is known, else the clinic itself.
                            val clinic = item.location
                                ?.let { point -> step.clinic.toClinicAt(point, baseUrl) }
                                ?: step.clinic.toClinic(baseUrl)
                            listOf(ClinicItem(entity = clinic)) + item.services.map { service ->
                                ServiceItem(entity = service)
                            }
                        }
                    }

                    is AppointmentBookingFlowStep.Selection.Clinics.Multi -> {
                        // Multi items carry their own clinic and never use a location, unlike the
                        // Single case.
                        step.items.flatMap { item ->
                            listOf(ClinicItem(entity = item.clinic.toClinic(baseUrl))) +
                                item.services.map { service ->
                                    ServiceItem(entity = service)
                                }
                        }
                    }
                }
            }
        }
        // The list is shown even when items is empty, and filtering is always off for this screen.
        return SelectServiceState(
            searchBarState = searchBarState,
            dataState = ListState.ListShown(data = items),
            canFilter = false,
        )
    }
}
