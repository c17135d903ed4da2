/*
 * Builds the service-selection screen state from a booking destination, where the destination's
 * mode decides both the search bar state and the rows of clinic headers and services.
 * mapSelectService only forwards to buildSelectionState, which reads destination.mode twice, once
 * for each part, and returns a state that is never blocking-loading. Every service becomes a
 * ServiceChoice through one of the two toChoice extensions at the end.
 */
package app.booking.mapping

import app.booking.mapping.SelectItem.ClinicItem
import app.booking.mapping.SelectItem.ServiceItem
import search.BookingStatus
import app.network.ApiBaseUrl
import me.ondoc.patient.core.navigation.Destination
import app.appointment.booking.AppointmentBookingFlowStep
import booking.core.BookingStep
import services.AggregatedService

internal object ServiceSelectionMapper {

    fun mapSelectService(
        destination: Destination.AppointmentBooking.SelectServiceDestination,
        baseUrl: ApiBaseUrl,
    ): SelectServiceState {
        // Returns exactly what buildSelectionState returns for the same arguments.
        return buildSelectionState(destination, baseUrl)
    }

    fun buildSelectionState(
        destination: Destination.AppointmentBooking.SelectServiceDestination,
        baseUrl: ApiBaseUrl,
    ): SelectServiceState {
        // Selecting services gets an active search bar with an empty text. Either clinic
        // step leaves the search bar idle.
        val searchBarState = when (val mode = destination.mode) {
            is Destination.AppointmentBooking.SelectServiceDestination.Mode.Flow -> when (mode.input) {
                is AppointmentBookingFlowStep.SelectService.Input.Services -> BookingStatus.Search(text = "")
                else -> BookingStatus.Idle
            }

            is Destination.AppointmentBooking.SelectServiceDestination.Mode.Opinion ->
                BookingStatus.Search(text = "")
        }
        // Opinion mode casts its input to SelectServiceInput, so an input of any other type throws
        // ClassCastException here.
        val items: List<SelectItem> = when (val mode = destination.mode) {
            is Destination.AppointmentBooking.SelectServiceDestination.Mode.Opinion -> {
                (mode.input as BookingStep.SelectService.SelectServiceInput).aggregatedServices.map { service ->
                    ServiceItem(service.toChoice())
                }
            }

            is Destination.AppointmentBooking.SelectServiceDestination.Mode.Flow -> {
                // Any flow input other than the three handled below yields no rows, and its search
                // bar stays idle.
                when (val step = mode.input) {
                    is AppointmentBookingFlowStep.SelectService.Input.Services -> {
                        // Each flow service becomes a choice whose item list holds only that
                        // service.
                        step.services.map { service ->
                            ServiceItem(service.toChoice())
                        }
                    }

                    is AppointmentBookingFlowStep.SelectService.Input.Result.Doctors -> {
                        // Every entry gets a header for the step's single clinic, so two entries
                        // with one and two services give Clinic, Service, Clinic, Service,
                        // Service.
                        step.entries.flatMap { item ->
                            listOf(ClinicItem(step.clinic)) + item.services.map { service ->
                                ServiceItem(service.toChoice())
                            }
                        }
                    }

                    is AppointmentBookingFlowStep.SelectService.Input.Result.Clinics -> {
                        // Unlike the doctors case, each entry's header comes from that entry's own
                        // clinic.
                        step.entries.flatMap { item ->
                            listOf(ClinicItem(item.clinic)) +
                                item.services.map { service ->
                                    ServiceItem(service.toChoice())
                                }
                        }
                    }

                    else -> emptyList()
                }
            }
        }
        // The list is shown even when items is empty.
        return SelectServiceState(
            searchBarState = searchBarState,
            listState = ListState.ListShown(items),
            isBlockingLoading = false,
        )
    }
}

/** The flow's service is found again by itself. */
internal fun AppointmentBookingFlowStep.SelectService.Service.toChoice() = ServiceChoice(name, price, listOf(this))

/** The second opinion's service is booked by its items' ids. */
internal fun AggregatedService.toChoice() = ServiceChoice(name, priceState, services)
