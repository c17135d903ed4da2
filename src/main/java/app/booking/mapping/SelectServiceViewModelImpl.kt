/*
 * Drives the service-selection screen: a reducer turns screen events into new SelectServiceState
 * values, filtering the services held by the destination's mode as the user types and, when a
 * service is applied, starting an asynchronous request for the next booking step. That request
 * builds a step output from the chosen service, either for the appointment flow (Flow mode) or the
 * second opinion (Opinion mode), asks the matching interactor for the next step and maps it to a
 * Destination. The result or failure is wrapped in a ViewEvent whose branch clears the blocking
 * loader and either navigates forward or emits an error effect.
 */
package app.booking.mapping

import app.appointment.navigation.toDestination
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import app.logging.logUnexpectedState
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep
import booking.core.BookingStep
import booking.core.BelsaTraFlowInteractor
import config.ApiBaseUrl
import errors.toErrorMessage
import logger.Loggable
import logger.loggable
import me.ondoc.patient.core.navigation.Destination
import belsatra.toDestination
import search.BookingStatus
import android.os.Parcelable
import launcher.ResultLauncher
import timezone.ZoneIdParser

/**
 * The destination both seeds the initial state, mapped together with baseUrl, which is not kept
 * afterwards, and, through its mode and stepOutputsRegistry, decides which services are searched
 * and which interactor handles the applied choice.
 */
internal class SelectServiceViewModelImpl(
    private val destination: Destination.AppointmentBooking.SelectServiceDestination,
    private val navigation: Navigator<Destination>,
    private val appointmentFlowInteractor: AppointmentBookingFlow,
    private val belsaTraFlowInteractor: BelsaTraFlowInteractor,
    private val tzProvider: TimeZoneProvider,
    baseUrl: ApiBaseUrl,
) : SelectServiceViewModel(ServiceSelectionMapper.mapSelectService(destination, baseUrl)), Loggable by loggable() {

    /**
     * Each branch returns the state to publish; navigation, the next-step launch and the error
     * effect are triggered from inside the branches as side calls.
     */
    @Suppress("CyclomaticComplexMethod")
    override val reducer: (SelectServiceState, ViewEvent) -> SelectServiceState = { state, event ->
        when (event) {
            BackClicked -> {
                navigation.navigateBack()
                state
            }
            is SearchTextChanged -> {
                // Text changes are only handled while the search bar is in its Search state; in
                // Idle the event is logged as unexpected and the result of that call becomes the
                // new state.
                when (val searchState = state.searchBarState) {
                    is BookingStatus.Search -> {
                        // Trimming makes "  ab " and "ab" the same query, so adding or removing
                        // surrounding spaces hits the equality check below and returns the state
                        // untouched, with no refiltering.
                        val newText = event.text.trim()
                        if (newText == searchState.text) {
                            state
                        } else {
                            // Queries shorter than two characters match every service
                            val shouldFilter = newText.length >= 2
                            // The search bar keeps the trimmed text even when it is a single
                            // character that does not filter.
                            val searchTextCopy = searchState.copy(text = newText)
                            // The full list is rebuilt from the destination on every change rather
                            // than from the current list, so both narrowing and widening a query
                            // work; null means the Flow input is not a plain service list.
                            val services: List<ServiceChoice>? = when (val mode = destination.mode) {
                                is Destination.AppointmentBooking.SelectServiceDestination.Mode.Flow -> {
                                    when (val selectServiceInput = mode.input) {
                                        is AppointmentBookingFlowStep.SelectService.Input.Services -> selectServiceInput.services.map { it.toChoice() }
                                        else -> null
                                    }
                                }
                                is Destination.AppointmentBooking.SelectServiceDestination.Mode.Opinion -> (mode.input as BookingStep.SelectService.SelectServiceInput).aggregatedServices.map { it.toChoice() }
                            }
                            // With no searchable services the change is logged and the result of
                            // logUnexpectedState is used as the list state, while the search text
                            // is still updated below.
                            val newListState = if (services == null) {
                                logUnexpectedState(state.listState, event)
                            } else {
                                // Matching is a case-insensitive substring test on the service
                                // name, so the query "ab" keeps a service named "Lab test".
                                val filteredServices = services
                                    .filter { it.name.contains(if (shouldFilter) newText else "", ignoreCase = true) }
                                // An empty match shows the placeholder instead of an empty list.
                                if (filteredServices.isEmpty()) {
                                    ListState.NoResultsPlaceHolder
                                } else {
                                    val listItems: List<SelectItem> = filteredServices
                                        .map { SelectItem.ServiceItem(it) }
                                    ListState.ListShown(listItems)
                                }
                            }
                            // Text and list change together, so the shown list always corresponds
                            // to the stored query.
                            state.copy(searchBarState = searchTextCopy, listState = newListState)
                        }
                    }
                    BookingStatus.Idle -> logUnexpectedState(state, event)
                }
            }
            is ApplyClicked -> {
                // The loader is raised before the request starts, and within this class it is only
                // cleared by the two result events below, so the screen stays blocked until one of
                // them arrives.
                val newState = state.copy(isBlockingLoading = true)
                // The launch is asynchronous; the reducer does not wait and returns the loading
                // state straight away.
                moveToNextFlowStep(event.service.name, event.service.slots, event.service.price)
                newState
            }
            is ViewEvent.OnNextFlowStepRetrieved -> {
                // Success and failure both drop the loader; success then moves forward to the
                // retrieved screen, while failure stays here and emits a general error effect
                // carrying the message.
                val newState = state.copy(isBlockingLoading = false)
                navigation.forwardTo(event.nextStepScreen)
                newState
            }
            is ViewEvent.OnFailedToRetrieveNextFlowStep -> {
                val newState = state.copy(isBlockingLoading = false)
                sendSideEffect(ViewEffect.ShowGeneralError(event.cause))
                newState
            }
        }
    }

    /**
     * Runs with this view model as the launch scope: the call builds this step's output from the
     * chosen service and asks an interactor for the next step, onEach wraps each resulting
     * Destination in OnNextFlowStepRetrieved, and onError wraps the failure's message in
     * OnFailedToRetrieveNextFlowStep. slots and price are plain Parcelables cast to the types the
     * current mode expects, so they must come from a ServiceChoice built for that same mode.
     */
    internal fun moveToNextFlowStep(
        serviceName: String,
        slots: List<Parcelable>,
        price: Parcelable,
    ) = ResultLauncher.launch(
        scope = this,
        call = {
            when (val mode = destination.mode) {
                is Destination.AppointmentBooking.SelectServiceDestination.Mode.Flow -> {
                    // In Flow mode the output depends on the input: a plain service list produces
                    // Output.Clinic, a Result input already knows clinic and doctors and produces
                    // Output.Doctor, and any other input throws IllegalStateException inside the
                    // call.
                    val output = when (val input = mode.input) {
                        is AppointmentBookingFlowStep.SelectService.Input.Services -> {
                            // Only the first slot is read here; its doctors are carried into the
                            // Clinic output together with the name and the price.
                            AppointmentBookingFlowStep.SelectService.Output.Clinic(serviceName, price as appointment.Price, (slots.first() as AppointmentBookingFlowStep.SelectService.Service).doctors)
                        }
                        is AppointmentBookingFlowStep.SelectService.Input.Result -> {
                            // The slot is matched by identity (===), not equality, so it has to be
                            // the very object held in the input's entries; if no entry holds it,
                            // first throws NoSuchElementException.
                            val slot = slots.first()
                            val bookingPair = when (input) {
                                is AppointmentBookingFlowStep.SelectService.Input.Result.Clinics -> {
                                    // For Clinics the clinic comes from the group that contains
                                    // the slot, and the service is that same object found again
                                    // inside the group.
                                    val response = input.entries.first { group ->
                                        group.services.any { it === slot }
                                    }
                                    response.clinic to response.services.first { service ->
                                        service === slot
                                    }
                                }
                                is AppointmentBookingFlowStep.SelectService.Input.Result.Doctors -> {
                                    // For Doctors the clinic is fixed by the input and only the
                                    // service is looked up among the locations.
                                    val clinic = input.clinic
                                    val response = input
                                        .entries
                                        .first { location ->
                                            location.services.any { it === slot }
                                        }
                                    clinic to response.services.first { service ->
                                        service === slot
                                    }
                                }
                            }
                            // The request data built below takes the id of the matched service's
                            // first doctor, so a service without doctors makes first throw.
                            val (clinic, service) = bookingPair
                            // Uses the clinic schedule's time zone when present, falling back to
                            // tzProvider's zone when schedule or time zone is null.
                            val requestData = AppointmentBookingFlowStep.SelectService.ClinicDetails.Info(
                                clinic = clinic,
                                zoneId = clinic.schedule?.timeZone?.id
                                    ?.let { ZoneIdParser.parse(it) }
                                    ?: tzProvider.zoneId,
                                doctorId = service.doctors.first().id,
                            )
                            // The Doctor output carries the service's category and subcategory
                            // plus a location that keeps the input's kind: Clinics yield a plain
                            // Clinic location, Doctors a WithGeo location.
                            AppointmentBookingFlowStep.SelectService.Output
                                .Doctor(
                                    serviceName,
                                    price as appointment.Price,
                                    service.category,
                                    service.subcategory,
                                    when (input) {
                                        is AppointmentBookingFlowStep.SelectService.Input.Result.Clinics -> {
                                            AppointmentBookingFlowStep.SelectService.ClinicDetails
                                                .Location.Clinic(requestData)
                                        }
                                        is AppointmentBookingFlowStep.SelectService.Input.Result.Doctors -> {
                                            // The geo location is found by the same identity
                                            // search used above for the service, so it is the
                                            // location entry the slot belongs to.
                                            AppointmentBookingFlowStep.SelectService.ClinicDetails
                                                .Location.WithGeo(
                                                    requestData,
                                                    input.entries.first { location ->
                                                        location.services.any { it === slot }
                                                    }.location,
                                                )
                                        }
                                    },
                                )
                        }
                        else -> error("No services in $input")
                    }
                    // The typed step-and-output pair is cast to FlowStepWithOutput<StepOutput> to
                    // fit getNextStep; it is sent along with the destination's
                    // stepOutputsRegistry, and the returned step is mapped to a Destination.
                    @Suppress("UNCHECKED_CAST")
                    appointmentFlowInteractor
                        .getNextStep(
                            destination.stepOutputsRegistry,
                            FlowStepWithOutput(AppointmentBookingFlowStep.SelectService, output) as FlowStepWithOutput<StepOutput>,
                        )
                        .map { it.toDestination() }
                }
                is Destination.AppointmentBooking.SelectServiceDestination.Mode.Opinion -> {
                    // Opinion mode sends only the first service item's id, not the whole list.
                    belsaTraFlowInteractor
                        .nextStep(
                            destination.stepOutputsRegistry,
                            FlowStepWithOutput(
                                BookingStep.SelectService,
                                BookingStep.SelectService.SelectServiceOutput(
                                    serviceName,
                                    price as money.Price,
                                    (slots.first() as services.AggregatedService.Item).id,
                                ),
                            ),
                        )
                        .map { it.toDestination() }
                }
            }
        },
        onEach = { result -> toNextFlowStepRetrieved(result) },
        onError = { failure -> toFailedToRetrieveNextFlowStep(failure) }
    )

    private fun toNextFlowStepRetrieved(result: Destination) = ViewEvent.OnNextFlowStepRetrieved(result)

    /**
     * Failures reach the screen only as the text from toErrorMessage, never as the Throwable
     * itself.
     */
    private fun toFailedToRetrieveNextFlowStep(failure: Throwable) =
        ViewEvent.OnFailedToRetrieveNextFlowStep(failure.toErrorMessage())
}
