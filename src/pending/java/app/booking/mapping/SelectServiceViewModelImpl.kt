package app.booking.mapping

import app.appointment.navigation.toAppointmentDestination
import app.flow.FlowStepWithOutput
import app.logging.logUnexpectedState
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import appointment.AppointmentBookingFlowInteractor
import app.appointment.booking.AppointmentBookingFlowStep
import booking.core.BookingStep
import booking.core.BelsaTraFlowInteractor
import config.ApiBaseUrl
import errors.toErrorMessage
import logger.Loggable
import logger.loggable
import me.ondoc.patient.core.navigation.Destination
import opinion.toDestination
import search.BookingStatus
import services.AggregatedService
import services.Price
import services.TimeSlot
import store.ResultLauncher
import timezone.ZoneIdParser

/**
 * The destination's mode drives the initial list, the filtering source and the output sent on
 * Apply.
 */
internal class SelectServiceViewModelImpl(
    private val destination: Destination.AppointmentBooking.SelectServiceDestination,
    private val navigation: Navigator<Destination>,
    private val appointmentFlowInteractor: AppointmentBookingFlowInteractor,
    private val belsaTraFlowInteractor: BelsaTraFlowInteractor,
    private val tzProvider: TimeZoneProvider,
    baseUrl: ApiBaseUrl,
) : SelectServiceViewModel(ServiceSelectionMapper.mapSelectService(destination, baseUrl)), Loggable by loggable() {

    /**
     * Every event is handled in this one when, which triggers the complexity warning.
     */
    @Suppress("CyclomaticComplexMethod")
    override val reducer: (SelectServiceState, ViewEvent) -> SelectServiceState = { state, event ->
        when (event) {
            BackClicked -> {
                navigation.navigateBack()
                state
            }
            is SearchTextChanged -> {
                when (val searchState = state.searchBarState) {
                    is BookingStatus.Search -> {
                        // Trimmed so surrounding whitespace neither changes the filter nor counts
                        // toward the two-character minimum.
                        val newText = event.text.trim()
                        // Text that is unchanged after trimming keeps the same state without
                        // refiltering.
                        if (newText == searchState.text) {
                            state
                        } else {
                            // Queries shorter than two characters match every service
                            val shouldFilter = newText.length >= 2
                            val searchTextCopy = searchState.copy(text = newText)
                            // Only service inputs carry a list to filter; clinic input yields
                            // null.
                            val services: List<AggregatedService>? = when (val mode = destination.mode) {
                                is Destination.AppointmentBooking.SelectServiceDestination.Mode.Flow -> {
                                    when (val selectServiceInput = mode.input) {
                                        is AppointmentBookingFlowStep.SelectService.Input.Clinics -> null
                                        is AppointmentBookingFlowStep.SelectService.Input.Services -> selectServiceInput.services
                                    }
                                }
                                is Destination.AppointmentBooking.SelectServiceDestination.Mode.Opinion -> mode.input.services
                            }
                            // Clinic input has nothing to filter here, so this case is only
                            // logged.
                            val newListState = if (services == null) {
                                logUnexpectedState(state.listState, event)
                            } else {
                                // Filtering always starts from the full input, not the shown
                                // items, so deleting characters widens the results again.
                                val filteredServices = services
                                    .filter { it.name.contains(if (shouldFilter) newText else "", ignoreCase = true) }
                                if (filteredServices.isEmpty()) {
                                    ListState.NoResultsPlaceHolder
                                } else {
                                    val listItems: List<SelectItem> = filteredServices
                                        .map { SelectItem.ServiceItem(it) }
                                    ListState.ListShown(listItems)
                                }
                            }
                            // The search text is stored even when the list could not be filtered.
                            state.copy(searchBarState = searchTextCopy, listState = newListState)
                        }
                    }
                    // Text changes are not expected while the search bar is idle.
                    BookingStatus.Idle -> logUnexpectedState(state, event)
                }
            }
            is ApplyClicked -> {
                // The blocking loader stays on until one of the two result events clears it.
                val newState = state.copy(isBlockingLoading = true)
                // Only starts the async lookup; the reducer returns at once and the outcome
                // arrives later as an event.
                moveToNextFlowStep(event.service.name, event.service.slots, event.service.price)
                newState
            }
            is ViewEvent.OnNextFlowStepRetrieved -> {
                // Both outcomes clear the loader, so the screen is never left blocked.
                val newState = state.copy(isBlockingLoading = false)
                navigation.forwardTo(event.nextStepScreen)
                newState
            }
            is ViewEvent.OnFailedToRetrieveNextFlowStep -> {
                val newState = state.copy(isBlockingLoading = false)
                postEffect(ViewEffect.ShowGeneralError(event.cause))
                newState
            }
        }
    }

    /**
     * Builds the select-service output from the chosen service, asks the matching interactor for
     * the next step and reports the outcome as an event. Clinic and opinion modes need a non-empty
     * slots list, because first() throws on an empty one.
     */
    internal fun moveToNextFlowStep(
        serviceName: String,
        slots: List<TimeSlot>,
        price: Price,
    ) = ResultLauncher.launch(
        context = this,
        intention = {
            when (val mode = destination.mode) {
                is Destination.AppointmentBooking.SelectServiceDestination.Mode.Flow -> {
                    // Service input passes the selection through; clinic input must first find the
                    // clinic and service the selection belongs to.
                    val output = when (val input = mode.input) {
                        is AppointmentBookingFlowStep.SelectService.Input.Services -> {
                            AppointmentBookingFlowStep.SelectService.Output.Services(serviceName, price, slots)
                        }
                        is AppointmentBookingFlowStep.SelectService.Input.Clinics -> {
                            // The first slot is the key used to find the clinic and service that
                            // offer it.
                            val slot = slots.first()
                            val bookingPair = when (input) {
                                is AppointmentBookingFlowStep.SelectService.Input.Clinics.Grouped -> {
                                    // First group whose services include the slot; first throws
                                    // NoSuchElementException if no group does.
                                    val response = input.groups.first { group ->
                                        group.services.map { it.slots }
                                            .flatten()
                                            .contains(slot)
                                    }
                                    // Pairs the group's clinic with the service in it that holds
                                    // the slot.
                                    response.clinic to response.services.first { service ->
                                        service.slots.contains(slot)
                                    }
                                }
                                is AppointmentBookingFlowStep.SelectService.Input.Clinics.Located -> {
                                    // Located input has a single clinic, so only the location is
                                    // searched.
                                    val clinic = input.clinic
                                    val response = input
                                        .locations
                                        .first { location ->
                                            location.services.map { it.slots }.flatten().contains(slot)
                                        }
                                    clinic to response.services.first { service ->
                                        service.slots.contains(slot)
                                    }
                                }
                            }
                            val (clinic, service) = bookingPair
                            // Uses the clinic city's time zone when present, falling back to
                            // tzProvider's zone when location, city or time zone is null.
                            val requestData = AppointmentBookingFlowStep.ClinicRequest.Data(
                                clinic = clinic,
                                clinicZoneId = clinic.location?.city?.timeZone
                                    ?.let { ZoneIdParser.parse(it) }
                                    ?: tzProvider.zoneId,
                                timestamp = slot.timestamp,
                            )
                            AppointmentBookingFlowStep.SelectService.Output
                                .Clinics(
                                    serviceName,
                                    price,
                                    service.ids,
                                    service.title,
                                    when (input) {
                                        is AppointmentBookingFlowStep.SelectService.Input.Clinics.Grouped -> {
                                            // Grouped input targets the clinic alone.
                                            AppointmentBookingFlowStep.ClinicRequest
                                                .Target.Clinic(requestData)
                                        }
                                        is AppointmentBookingFlowStep.SelectService.Input.Clinics.Located -> {
                                            // Located input also carries the location, found by
                                            // the same slot search as above, so it matches the
                                            // location the service came from.
                                            AppointmentBookingFlowStep.ClinicRequest
                                                .Target.Located(
                                                    requestData,
                                                    input.locations.first { location ->
                                                        location.services.map { it.slots }.flatten().contains(slot)
                                                    }.location,
                                                )
                                        }
                                    },
                                )
                        }
                    }
                    // The interactor's result is mapped to an appointment destination before it
                    // reaches onSuccess.
                    appointmentFlowInteractor
                        .nextStepWithOutput(
                            destination.stepOutputsRegistry,
                            FlowStepWithOutput(AppointmentBookingFlowStep.SelectService, output),
                        )
                        .map { it.toAppointmentDestination() }
                }
                is Destination.AppointmentBooking.SelectServiceDestination.Mode.Opinion -> {
                    // Opinion mode sends only the first slot's timestamp, not the whole slot list.
                    belsaTraFlowInteractor
                        .nextStepWithOutput(
                            destination.stepOutputsRegistry,
                            FlowStepWithOutput(
                                BookingStep.SelectService,
                                BookingStep.SelectService.SelectServiceOutput(
                                    serviceName,
                                    price,
                                    slots.first().timestamp,
                                ),
                            ),
                        )
                        .map { it.toDestination() }
                }
            }
        },
        onSuccess = { result -> toNextFlowStepRetrieved(result) },
        onFailure = { failure -> toFailedToRetrieveNextFlowStep(failure) }
    )

    private fun toNextFlowStepRetrieved(result: Destination) = ViewEvent.OnNextFlowStepRetrieved(result)

    /**
     * The Throwable is reduced to a message string for the error effect.
     */
    private fun toFailedToRetrieveNextFlowStep(failure: Throwable) =
        ViewEvent.OnFailedToRetrieveNextFlowStep(failure.toErrorMessage())
}
