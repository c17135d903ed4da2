/*
 * Drives a doctor search list whose behaviour is fixed by the destination's DoctorListMode. Search
 * modes page through specialization groups and, in the plain modes, then through individual
 * doctors; picker modes page through doctors only. Each user action and each finished request is
 * handled as a FilterScope event by reduce, which returns the next DoctorSearchState and may start
 * coroutines that send their outcome back as new events. Paging progress is kept in two flags set
 * when a page comes back shorter than requestLimit, and in marker rows (Placeholder, LoadingMore,
 * ErrorFooter) that LoadMore and Retry inspect. In Clinic.Selection mode the cached clinics list
 * and the filter bar decide which clinics a chosen group is booked in.
 */
package app.doctor.search

import analytics.logEvent
import androidx.lifecycle.viewModelScope
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.ClinicSelection.ClinicsFilter
import app.appointment.navigation.toDestination
import fetch.FetchClinicIds as FetchAllBranchesUseCase
import branches.FetchAllEmcBranchesUseCase
import branchitems.toBranchItem
import xi0.Clinic as ClinicBranch
import city.CitySelectionEvent
import city.CitySelectionEventsSource
import clinicselection.ClinicSelectionEventsSource
import clinicselection.ClinicSelectionEvent
import doctor.FetchDoctorChatRoomUseCase
import doctor.UpdateDoctorFavoriteStatusUseCase
import doctorlist.AgeFilter
import doctorlist.AppointmentTime
import doctorlist.ContactType
import doctorlist.DateFilter
import doctorsearch.DoctorListMode
import doctorsearch.DoctorListMode.Search.Clinic
import doctorlist.DoctorListParams
import doctorlist.ExperienceFilter
import doctorlist.GenderFilter
import doctor.search.domain.FetchDoctorsUseCase
import doctor.search.domain.FetchGroupedDoctorsUseCase
import doctor.search.domain.FetchSpecializationsUseCase
import app.doctor.search.DoctorSearchViewModelBase.Content
import app.doctor.search.DoctorSearchViewModelBase.Dialog
import app.doctor.search.DoctorSearchViewModelBase.DoctorSearchState
import app.doctor.search.DoctorSearchViewModelBase.Effect
import app.doctor.search.DoctorSearchViewModelBase.FilterBar
import app.doctor.search.DoctorSearchViewModelBase.FilterBar.Selected.Option
import app.doctor.search.DoctorSearchViewModelBase.FilterScope
import app.doctor.search.DoctorSearchViewModelBase.SearchState
import errors.map
import app.flow.StepOutputsRegistry as FlowStack
import app.flow.FlowStepWithOutput as FlowStep
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Loggable
import logging.createLogger
import logging.logError
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.JsonConfig
import xi0.Clinic as ClinicModel2
import mvi.DialogState
import mvi.replaceItem
import app.navigation2.Navigator
import app.navigation2.back
import app.navigation2.navigate
import network.ApiBaseUrl
import booking.core.BelsaTraFlowInteractor
import booking.core.BookingStep as DoctorOpinionFlowStep
import booking.core.FetchBelsaTraSpecializationsUseCase
import belsatra.toDestination as toOpinionDestination
import quickfilters.buildFilterStates
import app.logging.logUnexpectedState as logUnexpected

/**
 * The base class is seeded with the initial search state built from the destination's mode, so the
 * first frame already shows that mode's loading or empty layout before any request returns.
 */
internal class DoctorSearchViewModelImpl(
    private val baseUrl: ApiBaseUrl,
    private val requestLimit: Int,
    private val jsonConfig: JsonConfig,
    private val navigation: Navigator<Destination>,
    private val destination: Destination.DoctorSearch.SearchList,
    private val fetchSpecializations: FetchSpecializationsUseCase,
    private val fetchBelsaTraSpecializations: FetchBelsaTraSpecializationsUseCase,
    private val fetchDoctors: FetchDoctorsUseCase,
    private val fetchDoctorChatRoom: FetchDoctorChatRoomUseCase,
    private val fetchGroupedDoctors: FetchGroupedDoctorsUseCase,
    private val fetchAllBranches: FetchAllBranchesUseCase,
    private val fetchAllEmcBranches: FetchAllEmcBranchesUseCase,
    private val updateDoctorFavoriteStatus: UpdateDoctorFavoriteStatusUseCase,
    private val appointmentFlowInteractor: AppointmentBookingFlow,
    private val belsaTraFlowInteractor: BelsaTraFlowInteractor,
    private val citySelectionEventsSource: CitySelectionEventsSource,
    private val clinicSelectionEventsSource: ClinicSelectionEventsSource,
) : DoctorSearchViewModelBase(destination.mode.createSearchState()), Loggable by createLogger() {

    /**
     * Read once from the destination; every branch in reduce and every flag below switches on this
     * value, so a view model instance never changes mode.
     */
    private val mode = destination.mode

    /**
     * Becomes true when a groups page holds fewer than requestLimit entries. Every new grouped
     * search resets it to false. While it is false, LoadMore and Retry fetch further groups; once
     * true, they move on to doctor pages.
     */
    private var isLastPageLoaded = false
    /**
     * Set when a doctors page, in search or picker mode, comes back with fewer than requestLimit
     * doctors; it stops LoadMore from asking for more doctors. Like isLastPageLoaded it is cleared
     * by every grouped search.
     */
    private var isAllBranchesLoaded = false
    /**
     * Clinic list cached from BranchesLoaded. It stays null until then, and the City filter
     * options and the SelectClinics screen read it, so opening the City options before it is
     * filled throws from requireNotNull.
     */
    private var clinics: List<ClinicModel2>? = null

    /**
     * Job of the running groups request and of the running doctors request; cancelSearch cancels
     * both, so a newer search replaces any older one still in flight.
     */
    private var doctorsListJob: Job? = null
    private var searchJob: Job? = null

    /**
     * One favorite request per doctor id. A new click on the same doctor cancels the earlier
     * request before the new one is stored under that id.
     */
    private val favoriteUpdateJobs = mutableMapOf<Long, Job>()

    /**
     * Only Clinic.Grouped supports filters. Because the when has no else branch, constructing this
     * class with Clinic.Specialties fails here with an IllegalStateException.
     */
    override val isFilterSupported: Boolean = when (mode) {
        is DoctorListMode.Search.Plain, is DoctorListMode.Search.Specialization, is DoctorListMode.Search.Favorites,
        is Clinic.Branch, is DoctorListMode.Picker, is Clinic.Selection, is Clinic.Doctor -> false
        Clinic.Grouped -> true
        is Clinic.Specialties -> error("This state $mode must be used with ClinicSpecialtiesViewModelImpl")
    }

    /**
     * True only for Picker.Selecting; it is passed to Content.Empty when the picker list comes
     * back empty.
     */
    override val isPickingDoctor: Boolean = when (mode) {
        is DoctorListMode.Search -> false
        is DoctorListMode.Picker -> when (mode) {
            is DoctorListMode.Picker.Selecting -> true
            DoctorListMode.Picker.Chat -> false
        }
    }

    /**
     * True only for Clinic.Selection. Together with isAppointmentFlowMode and isFilterSupported it
     * decides whether lists get a GroupsHeader and whether doctors are loaded after the groups.
     */
    override val isClinicSelectionMode: Boolean = when (mode) {
        is Clinic.Doctor, is DoctorListMode.Search.Plain, is DoctorListMode.Search.Specialization,
        is DoctorListMode.Search.Favorites, is Clinic.Branch, Clinic.Grouped, is DoctorListMode.Picker -> false
        is Clinic.Selection -> true
        is Clinic.Specialties -> error("This state $mode must be used with ClinicSpecialtiesViewModelImpl")
    }

    /**
     * True only for Clinic.Doctor, the mode whose group click advances the second-opinion flow
     * instead of opening details.
     */
    override val isAppointmentFlowMode: Boolean = when (mode) {
        is Clinic.Selection, is DoctorListMode.Search.Plain, is DoctorListMode.Search.Specialization,
        is DoctorListMode.Search.Favorites, is Clinic.Branch, Clinic.Grouped, is DoctorListMode.Picker -> false
        is Clinic.Doctor -> true
        is Clinic.Specialties -> error("This state $mode must be used with ClinicSpecialtiesViewModelImpl")
    }

    /**
     * The base class receives reduce through this lambda, so every FilterScope event, including
     * those sent from the coroutines below, ends up in reduce.
     */
    override val reducer: (DoctorSearchState, FilterScope) -> DoctorSearchState = { state, event ->
        reduce(state, event)
    }

    init {
        // Starts the first load for the mode. Clinic.Selection also subscribes to city and clinic
        // picker results first, so selections made on those screens come back as events. An EMC
        // clinic starts by fetching its branches; the groups search follows in EmcBranchesLoaded.
        when (mode) {
            is Clinic.Selection -> {
                listenForCitySelections()
                listenForClinicSelections()
                if (mode.isEmc) {
                    fetchAllEmcBranches(mode.branch)
                } else {
                    reloadForMode(mode)
                }
            }
            is Clinic.Doctor, is DoctorListMode.Search.Plain, is DoctorListMode.Search.Specialization,
            is DoctorListMode.Search.Favorites, is Clinic.Branch, is Clinic.Grouped -> reloadForMode(mode)
            is DoctorListMode.Picker -> searchDoctorsForPicker(
                offset = 0,
                searchQuery = "",
                isThrottlingRequired = false,
            )
            is Clinic.Specialties -> error("This state $mode must be used with ClinicSpecialtiesViewModelImpl")
        }
    }

    /**
     * First groups page with an empty query, using the filter bar of the current state.
     */
    private fun reloadForMode(mode: DoctorListMode.Search) {
        searchGroupedDoctors(
            doctorListMode = mode,
            offset = 0,
            searchQuery = "",
            filterByClinicBar = state.value.filterBar,
            isThrottlingRequired = false,
        )
    }

    private fun buildListParamsFor(doctorListMode: DoctorListMode.Search): DoctorListParams {
        val clinicOptions = buildFilterStates(doctorListMode, jsonConfig.doctorQuickFilters)
            .filter { it.selected }
            .map {
                it.filter
            }

        return DoctorListParams(
            dates = DateFilter.Any,
            time = AppointmentTime.Any,
            online = ContactType.ContactTypeAll,
            ageFilter = AgeFilter.Any,
            sex = GenderFilter.Any,
            selectedSpecializations = emptyList(),
            experienceFilter = ExperienceFilter.Any,
            clinicOptions = clinicOptions,
        )
    }

    /**
     * Fetches every branch of the clinic and sends BranchesLoaded on success. On failure it logs
     * and sends BranchesError, which clears isLoading and shows the error.
     */
    private fun fetchAllBranches(clinicId: Long) = viewModelScope.launch {
        send(
            fetchAllBranches.invoke(clinicId).fold(
                onSuccess = FilterScope::BranchesLoaded,
                onFailure = {
                    logError(loggerTag, it, "Failed to fetch all branches for clinic $clinicId")
                    FilterScope.BranchesError(error = it.map())
                },
            ),
        )
    }

    /**
     * Loads the EMC branches for the given branch. On success reduce turns them into an Emc filter
     * bar with every branch selected; on failure the filter bar is hidden.
     */
    private fun fetchAllEmcBranches(branch: ClinicBranch) = viewModelScope.launch {
        send(
            fetchAllEmcBranches.invoke(branch).fold(
                onSuccess = FilterScope::EmcBranchesLoaded,
                onFailure = {
                    logError(loggerTag, it, "Failed to fetch all EMC branches")
                    FilterScope.EmcBranchesError(error = it.map())
                },
            )
        )
    }

    /**
     * runCatching turns an exception thrown by the chat-room call into a failure, so the isLoading
     * flag set on DoctorClicked is cleared either way by DoctorChatRoomLoaded or
     * DoctorChatRoomError.
     */
    private fun fetchDoctorChat(id: Long) = viewModelScope.launch {
        send(
            runCatching { fetchDoctorChatRoom(id) }.fold(
                onSuccess = FilterScope::DoctorChatRoomLoaded,
                onFailure = {
                    logError(loggerTag, it, "Failed to fetch doctor chat room with ID: $id")
                    FilterScope.DoctorChatRoomError(error = it.map())
                },
            )
        )
    }

    /**
     * Asks the appointment booking flow for the step after SelectDoctor, with the clicked group
     * and the clinic filter as that step's input. The result becomes a destination for
     * AppointmentStep, which clears isLoading and navigates, or an AppointmentStepError.
     */
    private fun fetchNextScreenForAppointmentFlow(
        flow: FlowStack,
        doctorId: String,
        specializationAlias: String,
        clinicsFilter: ClinicsFilter,
    ) =
        viewModelScope.launch {
            send(
                appointmentFlowInteractor.getNextStep(
                    flow,
                    FlowStep(
                        AppointmentBookingFlowStep.SelectDoctor,
                        AppointmentBookingFlowStep.SelectDoctor.Input(
                            doctorId,
                            specializationAlias,
                            clinicsFilter,
                        ),
                    ),
                ).fold(
                    onSuccess = { FilterScope.AppointmentStep(it.toDestination()) },
                    onFailure = {
                        logError(loggerTag, it, "Failed to acquire next appointment booking step")
                        FilterScope.AppointmentStepError(error = it.map())
                    }
                ),
            )
        }

    /**
     * Same pattern for the second-opinion flow: the SelectSpecialization output carries the
     * group's specialization and clinic id, and both outcomes map to the same AppointmentStep and
     * AppointmentStepError events that clear isLoading.
     */
    private fun fetchNextScreenForBelsaTraFlow(
        flow: FlowStack,
        specialization: String,
        clinicId: Long,
    ) = launch(
        action = {
            belsaTraFlowInteractor.nextStep(
                flow,
                FlowStep(
                    DoctorOpinionFlowStep.SelectSpecialization,
                    DoctorOpinionFlowStep.SelectSpecialization.SelectSpecializationOutput(specialization, clinicId),
                ),
            )
        },
        onSuccess = { FilterScope.AppointmentStep(it.toOpinionDestination()) },
        onFailure = { FilterScope.AppointmentStepError(error = it.map()) },
    )

    /**
     * Collects picker results for the lifetime of viewModelScope; each result is sent as
     * ClinicSelectionChanged and handled only while the filter bar is Clinics or Emc.
     */
    private fun listenForClinicSelections() =
        clinicSelectionEventsSource.events()
            .onEach {
                send(FilterScope.ClinicSelectionChanged(clinic = it))
            }
            .launchIn(viewModelScope)

    /**
     * Each city picker result, whether a selection or a dismissal, is sent as
     * CitySelectionChanged; reduce then pops the picker screen.
     */
    private fun listenForCitySelections() =
        citySelectionEventsSource.events()
            .onEach {
                send(FilterScope.CitySelectionChanged(city = it))
            }
            .launchIn(viewModelScope)

    /**
     * Picker modes load doctors directly, with no groups step. offset is the number of doctors
     * already listed, and the request is limited to requestLimit doctors.
     */
    private fun searchDoctorsForPicker(
        offset: Int,
        searchQuery: String,
        isThrottlingRequired: Boolean,
    ) {
        cancelSearch()
        searchJob = viewModelScope.launch {
            // The last argument is true only in Picker.Chat mode.
            fetchGroupedDoctors.fetchGroupedDoctors(offset, requestLimit, searchQuery, mode == DoctorListMode.Picker.Chat)
                .onSuccess {
                    send(FilterScope.PickerDoctorsLoaded(it))
                }
                .onFailure {
                    send(FilterScope.PickerDoctorsError(it.map()))
                }
        }
    }

    /**
     * Loads one page of individual doctors after all groups are shown. offset counts the
     * SpecificDoctor rows already listed, and isThrottlingRequired travels with the page so that
     * DoctorsPage can drop the group rows.
     */
    private fun searchDoctors(
        mode: DoctorListMode.Search,
        offset: Int,
        searchQuery: String,
        isThrottlingRequired: Boolean,
    ) {
        cancelSearch()
        searchJob = viewModelScope.launch {
            // Always passes false as the last argument, unlike the Picker.Chat case above.
            fetchGroupedDoctors.fetchGroupedDoctors(offset, requestLimit, searchQuery, false)
                .onSuccess {
                    send(
                        FilterScope.DoctorsPage(
                            offset = offset,
                            doctors = it,
                            isThrottlingRequired = isThrottlingRequired
                        ),
                    )
                }
                .onFailure {
                    // Logs the offset and query, then sends DoctorsError, which keeps the rows
                    // already shown and appends an ErrorFooter.
                    logError(loggerTag, it, "Failed to fetch list of doctors (offset: $offset, search query: $searchQuery)")
                    send(FilterScope.DoctorsError(it.map()))
                }
        }
    }

    /**
     * Every call resets both paging flags, so any new groups search, even one for a later page,
     * makes LoadMore start paging groups again and allows doctor pages again.
     */
    private fun searchGroupedDoctors(
        doctorListMode: DoctorListMode.Search,
        offset: Int,
        searchQuery: String,
        filterByClinicBar: FilterBar,
        isThrottlingRequired: Boolean,
    ) {
        cancelSearch()
        isLastPageLoaded = false
        isAllBranchesLoaded = false
        doctorsListJob = launch(
            action = {
                // The second opinion's step lists the specializations of the clinic group (and
                // doctor) its flow has chosen.
                if (doctorListMode is Clinic.Doctor) {
                    // The clinic group id and doctor id come from the outputs of earlier steps
                    // stored in the mode's flow.
                    fetchBelsaTraSpecializations.fetchSpecializations(
                        offset,
                        requestLimit,
                        searchQuery,
                        doctorListMode.flow.requireOutput(DoctorOpinionFlowStep.IxbeDex).selectedClinicGroupId,
                        doctorListMode.flow.requireOutput(DoctorOpinionFlowStep.FlowStart).selectedDoctorId,
                    )
                } else {
                    // Any other search mode asks for specializations with the query and paging
                    // only; the remaining filter arguments are empty or null.
                    fetchSpecializations.fetchSpecializations(
                        offset,
                        requestLimit,
                        searchQuery,
                        emptyList(),
                        false,
                        null,
                        emptyList(),
                        emptyList(),
                    )
                }
            },
            onSuccess = { FilterScope.DoctorsLoaded(it, doctorListMode) },
            onFailure = { FilterScope.GroupedDoctorsError(error = it.map()) },
        )
    }

    /**
     * Cancels both the groups and doctors requests. A result already delivered before the cancel
     * still reaches reduce.
     */
    private fun cancelSearch() {
        doctorsListJob?.cancel()
        searchJob?.cancel()
    }

    /**
     * The request sends the opposite of the isFavorite value captured at click time; the row was
     * already flipped in reduce. Nothing is sent on success. On failure the captured doctor is
     * sent back so that reduce can put that value back in the list.
     */
    private fun updateFavoriteStatus(doctor: DoctorSearchItem.SpecificDoctor) {
        favoriteUpdateJobs[doctor.doctorId]?.cancel()
        favoriteUpdateJobs[doctor.doctorId] = viewModelScope.launch {
            updateDoctorFavoriteStatus(doctor.doctorId, !doctor.isFavorite)
                .onFailure {
                    logError(loggerTag, it, "Failed to update doctor's favorite state for doctor: $doctor")
                    send(FilterScope.FavoriteUpdateError(doctor, it.map()))
                }
        }
    }

    /**
     * Computes the next state from one event. It starts from the current state and replaces it
     * only in the branches that assign newState. Side effects such as navigation, effects, dialogs
     * and new requests are issued while reducing, and the state returned at the end is the one the
     * screen shows.
     */
    private fun reduce(state: DoctorSearchState, event: FilterScope): DoctorSearchState {
        var newState = state
        when (event) {
            is BackClicked -> navigation.back()
            // LoadMore is ignored unless the list shows items; Empty, Error, Initial and
            // NoEmcBranches have nothing to page.
            LoadMore -> when (val content = state.content) {
                is Content.Items -> when (mode) {
                    is DoctorListMode.Search -> {
                        if (!isLastPageLoaded) {
                            // A Placeholder row means a page is still loading and a trailing
                            // ErrorFooter means the last page failed, so neither case starts a
                            // request. This prevents duplicate requests while scrolling and leaves
                            // recovery to Retry.
                            val isLoading = content.items.any { it is DoctorSearchItem.Placeholder }
                            val hasError = content.items.lastOrNull() is DoctorSearchItem.ErrorFooter
                            if (!isLoading && !hasError) {
                                // The offset is the number of Group rows. For example, a header
                                // plus 20 groups gives offset 20, and one Placeholder is appended
                                // to mark the load.
                                searchGroupedDoctors(
                                    mode,
                                    content.items.count { it is DoctorSearchItem.Group },
                                    state.searchQuery(),
                                    state.filterBar,
                                    false,
                                )
                                newState = state.copy(
                                    content = content.copy(items = content.items + DoctorSearchItem.Placeholder),
                                )
                            }
                        } else if (!isAllBranchesLoaded && state.searchQuery().length != 1 &&
                            !isClinicSelectionMode && !isAppointmentFlowMode && !isFilterSupported
                        ) {
                            // Here both LoadingMore and Placeholder count as a load already
                            // running.
                            val isLoading = content.items.any {
                                it is DoctorSearchItem.LoadingMore || it is DoctorSearchItem.Placeholder
                            }
                            val hasError = content.items.lastOrNull() is DoctorSearchItem.ErrorFooter
                            if (!isLoading && !hasError) {
                                // Doctors are paged by how many are shown. With 0 doctors a full
                                // Placeholder is added; otherwise a LoadingMore row is added below
                                // the existing ones, for example at offset 20 after one full page.
                                // The throttling flag is true only when no groups are listed.
                                val doctorsCount = content.items.count { it is DoctorSearchItem.SpecificDoctor }
                                searchDoctors(
                                    mode,
                                    doctorsCount,
                                    state.searchQuery(),
                                    content.items.none { it is DoctorSearchItem.Group },
                                )
                                val loadingItem: DoctorSearchItem = if (doctorsCount == 0) {
                                    DoctorSearchItem.Placeholder
                                } else {
                                    DoctorSearchItem.LoadingMore
                                }
                                newState = state.copy(content = content.copy(items = content.items + loadingItem))
                            }
                        }
                    }
                    is DoctorListMode.Picker -> if (!isAllBranchesLoaded) {
                        // Returns the current state at once while a LoadingMore row is present, so
                        // repeated scroll events do not start parallel picker requests.
                        if (content.items.any { it is DoctorSearchItem.LoadingMore }) return state
                        val doctorsCount = content.items.count { it is DoctorSearchItem.SpecificDoctor }
                        searchDoctorsForPicker(doctorsCount, state.searchQuery(), false)
                        newState = state.copy(
                            content = content.copy(items = content.items + DoctorSearchItem.LoadingMore),
                        )
                    }
                }
                is Content.Empty, Content.Error, Content.Initial, Content.NoEmcBranches -> Unit
            }
            // Retry rebuilds the list from the rows that loaded successfully, dropping
            // Placeholder, LoadingMore and ErrorFooter rows, and requests again whichever stage
            // failed.
            Retry -> when (val content = state.content) {
                is Content.Error -> {
                    // After a full failure the content returns to the mode's initial content and
                    // loading restarts at offset 0 with an empty query.
                    newState = state.copy(content = mode.createSearchState().content)
                    when (mode) {
                        is DoctorListMode.Search -> searchGroupedDoctors(mode, 0, "", state.filterBar, false)
                        is DoctorListMode.Picker -> searchDoctorsForPicker(0, "", false)
                    }
                }
                is Content.Items -> when (mode) {
                    is DoctorListMode.Search -> {
                        val groups = content.items.filterIsInstance<DoctorSearchItem.Group>()
                        // If groups were still paging, the retry shows the loaded groups under a
                        // header with a Placeholder, and requests groups from offset groups.size.
                        if (!isLastPageLoaded) {
                            newState = state.copy(
                                content = content.copy(
                                    items = listOf<DoctorSearchItem>(DoctorSearchItem.GroupsHeader) + groups +
                                        DoctorSearchItem.Placeholder,
                                ),
                            )
                            searchGroupedDoctors(mode, groups.size, state.searchQuery(), state.filterBar, false)
                        } else if (!isAllBranchesLoaded) {
                            // Otherwise the doctors stage failed: the header and group rows are
                            // kept if any exist, and the doctors are shown with a LoadingMore row,
                            // or a Placeholder when none loaded. The request resumes at
                            // doctors.size.
                            val doctors = content.items.filterIsInstance<DoctorSearchItem.SpecificDoctor>()
                            newState = state.copy(
                                content = content.copy(
                                    items = (
                                        if (groups.isNotEmpty()) {
                                            listOf<DoctorSearchItem>(DoctorSearchItem.GroupsHeader) + groups
                                        } else {
                                            emptyList()
                                        }
                                        ) + (
                                        if (doctors.isNotEmpty()) {
                                            listOf<DoctorSearchItem>(DoctorSearchItem.DoctorsHeader) + doctors +
                                                DoctorSearchItem.LoadingMore
                                        } else {
                                            listOf(DoctorSearchItem.Placeholder)
                                        }
                                        ),
                                ),
                            )
                            searchDoctors(mode, doctors.size, state.searchQuery(), groups.isEmpty())
                        } else {
                            // When both stages are complete there is nothing to retry, and the
                            // state goes through logUnexpected.
                            newState = logUnexpected(state, event)
                        }
                    }
                    is DoctorListMode.Picker -> {
                        // The picker list keeps only doctor rows plus LoadingMore, and resumes
                        // from the doctor count.
                        val doctors = content.items.filterIsInstance<DoctorSearchItem.SpecificDoctor>()
                        searchDoctorsForPicker(doctors.size, state.searchQuery(), false)
                        newState = state.copy(
                            content = content.copy(items = doctors + DoctorSearchItem.LoadingMore),
                        )
                    }
                }
                is Content.Empty, Content.Initial, Content.NoEmcBranches -> newState = logUnexpected(state, event)
            }
            is SearchQueryChanged -> {
                // The query is trimmed before comparing, so extra spaces never start a request.
                // For example, "ab " equals a current query "ab" and is ignored.
                val query = event.query.trim()
                if (query != state.searchQuery()) {
                    // A blank query cancels searches, reloads the first page, and replaces the
                    // whole state, including search, content and filter bar, with the mode's
                    // initial state.
                    if (query.isBlank()) {
                        cancelSearch()
                        when (mode) {
                            is DoctorListMode.Search -> searchGroupedDoctors(mode, 0, "", state.filterBar, false)
                            is DoctorListMode.Picker -> searchDoctorsForPicker(0, "", false)
                        }
                        newState = mode.createSearchState()
                    } else if (!query.isBlank() && query.length < 2) {
                        // A single character is kept in the search box as Idle without requesting,
                        // and any search in flight is cancelled. For example, "a" shows no
                        // request, while "ab" searches.
                        cancelSearch()
                        newState = state.copy(search = SearchState.Query(query, SearchState.Progress.Idle))
                    } else {
                        // Two or more characters restart from offset 0. Existing items stay
                        // visible while loading; any other content is replaced by the mode's
                        // initial content.
                        when (mode) {
                            is DoctorListMode.Search -> searchGroupedDoctors(mode, 0, query, state.filterBar, true)
                            is DoctorListMode.Picker -> searchDoctorsForPicker(0, query, true)
                        }
                        val search = SearchState.Query(query, SearchState.Progress.Loading)
                        val content = when (val current = state.content) {
                            is Content.Items -> current
                            Content.Error, is Content.Empty, Content.Initial, Content.NoEmcBranches ->
                                mode.createSearchState().content
                        }
                        newState = state.copy(search = search, content = content)
                    }
                }
            }
            // Clearing is routed through a blank SearchQueryChanged so that it takes the reset
            // path above.
            ClearSearch -> send(SearchQueryChanged(""))
            is FavoriteClicked -> when (val content = state.content) {
                is Content.Items -> {
                    // Optimistic update: the row flips at once, and the request below carries the
                    // doctor as it was before the flip, so a failure can restore it.
                    newState = state.copy(
                        content = content.copy(
                            items = content.items.replaceItem(event.doctor.copy(isFavorite = !event.doctor.isFavorite)),
                        ),
                    )
                    updateFavoriteStatus(event.doctor)
                }
                Content.Error, is Content.Empty, Content.Initial, Content.NoEmcBranches ->
                    newState = logUnexpected(state, event)
            }
            is DoctorClicked -> {
                // Search modes open result details for the doctor. Picker.Selecting returns the
                // doctor's legacyModel as an effect and throws IllegalStateException if it is
                // null. Picker.Chat shows loading and fetches the chat room.
                when (mode) {
                    is DoctorListMode.Search -> navigation.navigate(
                        Destination.DoctorSearch.ResultDetails(
                            destination.mode,
                            ResultTarget.Doctor(event.doctor.name, event.doctor.doctorId, null),
                            destination.source,
                            null,
                        ),
                    )
                    is DoctorListMode.Picker.Selecting -> {
                        val legacyModel = event.doctor.legacyModel
                            ?: throw IllegalStateException(
                                "Picking doctor functionality uses old-fashioned flow and requires legacy model until we refactor it. Failing fast for now.",
                            )
                        sendEffect(Effect.DoctorPicked(legacyModel))
                    }
                    is DoctorListMode.Picker.Chat -> {
                        newState = state.copy(isLoading = true)
                        fetchDoctorChat(event.doctor.doctorId)
                    }
                }
                // The click is logged with the current query in every mode.
                logEvent("Search result click", mapOf("search text" to state.searchQuery()))
            }
            is GroupClicked -> when (mode) {
                is DoctorListMode.Search.Plain, is DoctorListMode.Search.Specialization,
                is DoctorListMode.Search.Favorites, is Clinic.Branch, is DoctorListMode.Picker -> {
                    // In these modes a group click opens the result details for the group and logs
                    // the click.
                    navigation.navigate(
                        Destination.DoctorSearch.ResultDetails(
                            destination.mode,
                            ResultTarget.Group(event.group.alias, event.group.title),
                            destination.source,
                            null,
                        ),
                    )
                    logEvent("Search result click", mapOf("search text" to state.searchQuery()))
                }
                is Clinic.Selection -> {
                    // In Clinic.Selection the current filter bar becomes the clinic filter. City
                    // filters by cityId, Branch by the mode's single clinic, Clinics by the chosen
                    // ids, EmcBranches by every listed branch, and Emc by only the branches whose
                    // flag is true.
                    val applyFilter = { clinicsFilter: ClinicsFilter ->
                        applyClinicsFilter(event, state, clinicsFilter)
                    }
                    when (val filterBar = state.filterBar) {
                        is Option.City -> newState = applyFilter(ClinicsFilter.ByCity(filterBar.cityId))
                        is Option.Branch -> newState = applyFilter(ClinicsFilter.ByClinics(listOf(mode.clinicId)))
                        is Option.Clinics -> newState = applyFilter(ClinicsFilter.ByClinics(filterBar.clinicIds))
                        is Option.EmcBranches -> newState = applyFilter(
                            ClinicsFilter.ByClinics(filterBar.branches.map { it.id }),
                        )
                        is FilterBar.Selected.Emc -> newState = applyFilter(
                            ClinicsFilter.ByEmcBranches(filterBar.options.filter { it.second }.map { it.first }),
                        )
                        // While the filter bar is hidden or loading no filter can be built, so the
                        // click is treated as unexpected.
                        FilterBar.Hidden, is FilterBar.Loading -> newState = logUnexpected(state, event)
                    }
                }
                // Clinic.Grouped only emits GroupSelected and leaves navigation to whoever handles
                // that effect.
                Clinic.Grouped -> sendEffect(Effect.GroupSelected(event.group))
                is Clinic.Specialties ->
                    error("This state $mode must be used with ClinicSpecialtiesViewModelImpl")
                is Clinic.Doctor -> {
                    // The second-opinion flow shows loading until AppointmentStep or
                    // AppointmentStepError arrives.
                    newState = state.copy(isLoading = true)
                    fetchNextScreenForBelsaTraFlow(mode.flow, event.group.alias, event.group.id)
                }
            }
            FilterClicked -> when (mode) {
                is Clinic.Selection -> if (mode.isEmc) {
                    // For EMC clinics the filter button opens the branch picker with the current
                    // selections. The mode's address must carry a city id, otherwise
                    // requireNotNull throws. Non-EMC clinics get the ClinicsUnavailable dialog
                    // instead.
                    when (val filterBar = state.filterBar) {
                        is FilterBar.Selected.Emc -> {
                            val options = filterBar.options.map { (branch, isSelected) ->
                                Destination.SelectClinics.Mode.EmcBranchOption(branch, isSelected)
                            }
                            val cityId = requireNotNull(mode.address?.city?.id)
                            navigation.navigate(
                                Destination.SelectClinics(
                                    mode.clinicId,
                                    mode.branch,
                                    Destination.SelectClinics.Mode.EmcBranches(
                                        options,
                                        cityId,
                                        mode.clinicId,
                                        mode.title,
                                        mode.clinicName,
                                    ),
                                ),
                            )
                        }
                        FilterBar.Hidden, is FilterBar.Loading, is Option.City, is Option.Branch,
                        is Option.Clinics, is Option.EmcBranches -> logUnexpected(state, event)
                    }
                } else {
                    setDialog(DialogState.Shown(Dialog.ClinicsUnavailable))
                }
                is DoctorListMode.Search.Plain, is DoctorListMode.Search.Specialization,
                is DoctorListMode.Search.Favorites, is Clinic.Branch, is DoctorListMode.Picker.Selecting,
                DoctorListMode.Picker.Chat, Clinic.Grouped, is Clinic.Doctor -> newState = logUnexpected(state, event)
                is Clinic.Specialties ->
                    error("This state $mode must be used with ClinicSpecialtiesViewModelImpl")
            }
            FilterOptionsClicked -> when (mode) {
                is Clinic.Selection -> when (val filterBar = state.filterBar) {
                    is Option -> when (filterBar) {
                        is Option.City -> {
                            // The city picker lists the distinct cities of the cached clinics,
                            // skipping clinics with no address city, so the branches must have
                            // been loaded before this point.
                            val knownClinics = requireNotNull(clinics)
                            navigation.navigate(
                                Destination.SelectCity(
                                    filterBar.cityId,
                                    knownClinics.mapNotNull { it.address?.city }.distinct(),
                                ),
                            )
                        }
                        is Option.Clinics -> navigation.navigate(
                            Destination.SelectClinics(
                                mode.clinicId,
                                mode.branch,
                                Destination.SelectClinics.Mode.Clinics(filterBar.clinicIds.toSet()).apply {
                                    // The picker mode object gets the cached clinics assigned
                                    // after construction, via apply, before it is passed to
                                    // navigate.
                                    clinics = this@DoctorSearchViewModelImpl.clinics
                                },
                            ),
                        )
                        is Option.EmcBranches -> setDialog(DialogState.Shown(Dialog.EmcBranches(filterBar.branches)))
                        is Option.Branch -> newState = logUnexpected(state, event)
                    }
                    is FilterBar.Selected.Emc, is FilterBar.Loading, FilterBar.Hidden ->
                        newState = logUnexpected(state, event)
                }
                is DoctorListMode.Search.Plain, is DoctorListMode.Search.Specialization,
                is DoctorListMode.Search.Favorites, is Clinic.Branch, is DoctorListMode.Picker,
                Clinic.Grouped, is Clinic.Doctor -> newState = logUnexpected(state, event)
                is Clinic.Specialties ->
                    error("This state $mode must be used with ClinicSpecialtiesViewModelImpl")
            }
            is FilterTypeSelected -> {
                // Each filter type applies only if it is not already selected, so picking the
                // active type again changes nothing. Every branch also brings back a search
                // disabled by the Clinics filter: Empty when its text was blank, otherwise an Idle
                // query.
                when (mode) {
                    is Clinic.Selection -> when (event) {
                        FilterTypeSelected.City -> if (state.filterBar !is Option.City) {
                            val search = when (val current = state.search) {
                                is SearchState.Disabled -> if (current.query.isBlank()) {
                                    SearchState.Empty
                                } else {
                                    SearchState.Query(current.query, SearchState.Progress.Idle)
                                }
                                SearchState.Empty, is SearchState.Query -> current
                            }
                            // Skeleton rows shown while the first page loads
                            val items = buildList<DoctorSearchItem> { repeat(20) { add(DoctorSearchItem.Placeholder) } }
                            val content = Content.Items(items)
                            // The city comes from the mode's address; a missing city id throws. If
                            // clinics are not cached yet, the branches are fetched first, and
                            // BranchesLoaded then caches them and starts the search.
                            val cityId = requireNotNull(mode.address?.city?.id)
                            val cityName = mode.address?.city?.name ?: ""
                            newState = state.copy(
                                search = search,
                                content = content,
                                filterBar = Option.City(cityId, cityName),
                            )
                            if (clinics != null) {
                                searchGroupedDoctors(mode, 0, newState.searchQuery(), newState.filterBar, false)
                            } else {
                                fetchAllBranches(mode.clinicId)
                            }
                        }
                        FilterTypeSelected.Branch -> if (state.filterBar !is Option.Branch) {
                            val search = when (val current = state.search) {
                                is SearchState.Disabled -> if (current.query.isBlank()) {
                                    SearchState.Empty
                                } else {
                                    SearchState.Query(current.query, SearchState.Progress.Idle)
                                }
                                SearchState.Empty, is SearchState.Query -> current
                            }
                            // The Branch filter uses the mode's own clinic, so it can search at
                            // once with 20 placeholder rows.
                            val filterBar = Option.Branch(mode.clinicName, mode.address?.fullAddress ?: "")
                            val items = buildList<DoctorSearchItem> { repeat(20) { add(DoctorSearchItem.Placeholder) } }
                            newState = state.copy(search = search, content = Content.Items(items), filterBar = filterBar)
                            searchGroupedDoctors(mode, 0, newState.searchQuery(), newState.filterBar, false)
                        }
                        // Choosing Clinics stops any search, opens the clinic picker with nothing
                        // selected, disables the search box while keeping its text, and shows
                        // Initial content until ClinicSelectionChanged brings a selection.
                        FilterTypeSelected.Clinics -> if (state.filterBar !is Option.Clinics) {
                            cancelSearch()
                            navigation.navigate(
                                Destination.SelectClinics(
                                    mode.clinicId,
                                    mode.branch,
                                    Destination.SelectClinics.Mode.Clinics(emptySet()).apply {
                                        clinics = this@DoctorSearchViewModelImpl.clinics
                                    },
                                ),
                            )
                            val query = when (val current = state.search) {
                                is SearchState.Query -> current.query
                                SearchState.Empty, is SearchState.Disabled -> ""
                            }
                            newState = state.copy(
                                search = SearchState.Disabled(query),
                                content = Content.Initial,
                                filterBar = Option.Clinics(emptyList()),
                            )
                        }
                        FilterTypeSelected.EmcBranches -> if (state.filterBar !is Option.EmcBranches) {
                            val search = when (val current = state.search) {
                                is SearchState.Disabled -> if (current.query.isBlank()) {
                                    SearchState.Empty
                                } else {
                                    SearchState.Query(current.query, SearchState.Progress.Idle)
                                }
                                SearchState.Empty, is SearchState.Query -> current
                            }
                            val items = buildList<DoctorSearchItem> { repeat(20) { add(DoctorSearchItem.Placeholder) } }
                            val content = Content.Items(items)
                            // With cached clinics the EMC options are built at once from the
                            // clinics flagged isEmc, and the search starts. Otherwise the bar
                            // becomes Loading.Branches and BranchesLoaded completes the switch.
                            val knownClinics = clinics
                            val filterBar = if (knownClinics != null) {
                                val emcBranches = Option.EmcBranches(
                                    knownClinics
                                        .filter { it.settings?.isEmc ?: false }
                                        .map { it.toBranchItem(baseUrl) },
                                )
                                searchGroupedDoctors(mode, 0, state.searchQuery(), emcBranches, false)
                                emcBranches
                            } else {
                                fetchAllBranches(mode.clinicId)
                                FilterBar.Loading.Branches
                            }
                            newState = state.copy(search = search, content = content, filterBar = filterBar)
                        }
                    }
                    is DoctorListMode.Search.Plain, is DoctorListMode.Search.Specialization,
                    is DoctorListMode.Search.Favorites, is Clinic.Branch, is DoctorListMode.Picker,
                    Clinic.Grouped, is Clinic.Doctor -> newState = logUnexpected(state, event)
                    is Clinic.Specialties ->
                        error("This state $mode must be used with ClinicSpecialtiesViewModelImpl")
                }
                // After any FilterTypeSelected event the dialog is hidden, whatever the mode.
                setDialog(DialogState.Hidden)
            }
            is FilterScope.DoctorsLoaded -> {
                // Each specialization becomes one Group row built from its id, name and icon.
                var groups: List<DoctorSearchItem> = event.groups.map {
                    DoctorSearchItem.Group(it.id, it.name, it.name, false, it.iconUrl)
                }
                // This is a short-page test. For example, with requestLimit 20, a page of 20
                // groups leaves more to fetch, while a page of 7 marks the last page.
                isLastPageLoaded = groups.size < requestLimit
                // Once all groups are loaded, doctors are searched for the same query
                val shouldLoadDoctors = if (
                    !isClinicSelectionMode && !isAppointmentFlowMode && !isFilterSupported && isLastPageLoaded
                ) {
                    // Doctors follow automatically only when the groups all fit in the first page.
                    // If groups needed several pages, LoadMore starts the doctor pages once
                    // isLastPageLoaded is set.
                    state.isFirstPageLoading()
                } else {
                    false
                }
                // Later pages are appended to the Group rows already shown; the first page
                // replaces the content.
                if (!state.isFirstPageLoading()) {
                    when (val content = state.content) {
                        is Content.Items -> groups = content.items.filterIsInstance<DoctorSearchItem.Group>() + groups
                        Content.Error, is Content.Empty, Content.Initial, Content.NoEmcBranches -> Unit
                    }
                }
                if (shouldLoadDoctors) {
                    searchDoctors(event.mode, 0, state.searchQuery(), groups.isEmpty())
                }
                // The spinner on the search box keeps loading only while doctors are still to
                // come.
                val search = when (val current = state.search) {
                    SearchState.Empty -> current
                    is SearchState.Query -> current.copy(
                        progress = if (shouldLoadDoctors) SearchState.Progress.Loading else SearchState.Progress.Idle,
                    )
                    is SearchState.Disabled -> logUnexpected(current, event)
                }
                // With no groups, the content is Empty unless doctors are about to load, in which
                // case the current content stays until DoctorsPage arrives.
                val content = if (groups.isEmpty()) {
                    if (shouldLoadDoctors) state.content else Content.Empty(false)
                } else {
                    // Only the plain modes get a GroupsHeader, and a trailing Placeholder marks
                    // the doctors load that was just started.
                    Content.Items(
                        (
                            if (!isClinicSelectionMode && !isAppointmentFlowMode && !isFilterSupported) {
                                listOf<DoctorSearchItem>(DoctorSearchItem.GroupsHeader)
                            } else {
                                emptyList()
                            }
                            ) + groups + (
                            if (shouldLoadDoctors) listOf(DoctorSearchItem.Placeholder) else emptyList()
                            ),
                    )
                }
                newState = state.copy(search = search, content = content)
            }
            is FilterScope.GroupedDoctorsError -> when (val content = state.content) {
                is Content.Items -> {
                    // The error effect is always shown. The list drops to Content.Error only if no
                    // group was loaded; otherwise the groups stay with an ErrorFooter, which
                    // blocks LoadMore until Retry.
                    sendEffect(Effect.ShowError(event.error))
                    val search = state.search.withLoadingFinished()
                    val groups = content.items.filterIsInstance<DoctorSearchItem.Group>()
                    newState = state.copy(
                        search = search,
                        content = if (groups.isEmpty()) {
                            Content.Error
                        } else {
                            content.copy(
                                items = listOf<DoctorSearchItem>(DoctorSearchItem.GroupsHeader) + groups +
                                    DoctorSearchItem.ErrorFooter,
                            )
                        },
                    )
                }
                is Content.Empty, Content.Error, Content.Initial, Content.NoEmcBranches ->
                    newState = logUnexpected(state, event)
            }
            is FilterScope.DoctorsPage -> when (val content = state.content) {
                is Content.Items -> {
                    // Doctors from this search path are built with no legacy data; fields beyond
                    // id, name and joined specializations are left null, false or empty.
                    var doctors: List<DoctorSearchItem> = event.doctors.map { doctor ->
                        DoctorSearchItem.SpecificDoctor(
                            doctor.id,
                            doctor.name,
                            doctor.specializations.joinToString(),
                            null,
                            false,
                            null,
                            null,
                            emptyList(),
                            null,
                        )
                    }
                    // Example: requestLimit 20, a first page of 20 leaves paging open, and a
                    // second page of 5 ends it, giving 25 doctors after the merge below.
                    isAllBranchesLoaded = doctors.size < requestLimit
                    val search = state.search.withLoadingFinished()
                    // The throttling flag is passed as true only when no Group rows existed at
                    // request time, so dropping groups here never removes rows that were shown.
                    val groups: List<DoctorSearchItem> = if (event.isThrottlingRequired) {
                        emptyList()
                    } else {
                        content.items.filterIsInstance<DoctorSearchItem.Group>()
                    }
                    // Further pages are appended to the doctors already shown
                    if (event.offset != 0) {
                        doctors = content.items.filterIsInstance<DoctorSearchItem.SpecificDoctor>() + doctors
                    }
                    // The list is rebuilt as an optional group section and an optional doctors
                    // section, each with its own header; if both are empty the content becomes
                    // Empty.
                    val newContent = if (groups.isEmpty() && doctors.isEmpty()) {
                        Content.Empty(false)
                    } else {
                        Content.Items(
                            (
                                if (groups.isNotEmpty()) {
                                    listOf<DoctorSearchItem>(DoctorSearchItem.GroupsHeader) + groups
                                } else {
                                    emptyList()
                                }
                                ) + (
                                if (doctors.isNotEmpty()) {
                                    listOf<DoctorSearchItem>(DoctorSearchItem.DoctorsHeader) + doctors
                                } else {
                                    emptyList()
                                }
                                ),
                        )
                    }
                    newState = state.copy(search = search, content = newContent)
                }
                is Content.Empty, Content.Error, Content.Initial, Content.NoEmcBranches ->
                    newState = logUnexpected(state, event)
            }
            is FilterScope.DoctorsError -> when (val content = state.content) {
                is Content.Items -> {
                    // Loaded groups and doctors are kept and an ErrorFooter ends the list. With no
                    // doctors yet, the footer follows the groups directly.
                    sendEffect(Effect.ShowError(event.error))
                    val search = state.search.withLoadingFinished()
                    val groups = content.items.filterIsInstance<DoctorSearchItem.Group>()
                    val doctors = content.items.filterIsInstance<DoctorSearchItem.SpecificDoctor>()
                    newState = state.copy(
                        search = search,
                        content = content.copy(
                            items = (
                                if (groups.isNotEmpty()) {
                                    listOf<DoctorSearchItem>(DoctorSearchItem.GroupsHeader) + groups
                                } else {
                                    emptyList()
                                }
                                ) + (
                                if (doctors.isNotEmpty()) {
                                    listOf<DoctorSearchItem>(DoctorSearchItem.DoctorsHeader) + doctors +
                                        DoctorSearchItem.ErrorFooter
                                } else {
                                    listOf(DoctorSearchItem.ErrorFooter)
                                }
                                ),
                        ),
                    )
                }
                is Content.Empty, Content.Error, Content.Initial, Content.NoEmcBranches ->
                    newState = logUnexpected(state, event)
            }
            is FilterScope.FavoriteUpdateError -> when (val content = state.content) {
                is Content.Items -> {
                    // Restores the doctor value captured before the optimistic flip and shows the
                    // error.
                    newState = state.copy(content = content.copy(items = content.items.replaceItem(event.doctor)))
                    sendEffect(Effect.ShowError(event.error))
                }
                Content.Error, is Content.Empty, Content.Initial, Content.NoEmcBranches -> Unit
            }
            is FilterScope.PickerDoctorsLoaded -> {
                // Picker rows carry the fetched doctor object as their last argument, unlike the
                // rows built in DoctorsPage.
                var doctors: List<DoctorSearchItem> = event.doctors.map { doctor ->
                    DoctorSearchItem.SpecificDoctor(
                        doctor.id,
                        doctor.name,
                        doctor.specializations.joinToString(),
                        null,
                        false,
                        null,
                        null,
                        emptyList(),
                        doctor,
                    )
                }
                isAllBranchesLoaded = doctors.size < requestLimit
                // Later pages are appended to the existing doctors. Initial or NoEmcBranches
                // content is not expected in picker mode and is logged.
                if (!state.isFirstPageLoading()) {
                    when (val content = state.content) {
                        is Content.Items -> doctors =
                            content.items.filterIsInstance<DoctorSearchItem.SpecificDoctor>() + doctors
                        is Content.Empty, Content.Error -> Unit
                        Content.Initial, Content.NoEmcBranches -> doctors = logUnexpected(doctors, event)
                    }
                }
                val search = state.search.withLoadingFinished()
                // An empty result shows Empty, telling it whether the list is picking a doctor.
                val content = if (doctors.isEmpty()) {
                    Content.Empty(isPickingDoctor)
                } else {
                    Content.Items(doctors)
                }
                newState = state.copy(search = search, content = content)
            }
            is FilterScope.PickerDoctorsError -> {
                // The picker keeps loaded doctors with an ErrorFooter; with none, or with non-list
                // content, it shows Content.Error.
                sendEffect(Effect.ShowError(event.error))
                val content = when (val current = state.content) {
                    is Content.Items -> {
                        val doctors = current.items.filterIsInstance<DoctorSearchItem.SpecificDoctor>()
                        if (doctors.isEmpty()) {
                            Content.Error
                        } else {
                            current.copy(items = doctors + DoctorSearchItem.ErrorFooter)
                        }
                    }
                    is Content.Empty, Content.Error, Content.Initial, Content.NoEmcBranches -> Content.Error
                }
                newState = state.copy(search = state.search.withLoadingFinished(), content = content)
            }
            is FilterScope.DoctorChatRoomLoaded -> {
                // Clears the loading set on DoctorClicked before opening the chat.
                newState = state.copy(isLoading = false)
                sendEffect(Effect.OpenChat(event.chatRoom))
            }
            is FilterScope.DoctorChatRoomError -> {
                newState = state.copy(isLoading = false)
                sendEffect(Effect.ShowError(event.error))
            }
            is FilterScope.AppointmentStep -> {
                // Clears the loading set before the booking or second-opinion request, then
                // navigates to the destination that the step produced.
                newState = state.copy(isLoading = false)
                navigation.navigate(event.destination)
            }
            is FilterScope.AppointmentStepError -> {
                newState = state.copy(isLoading = false)
                sendEffect(Effect.ShowError(event.error))
            }
            is FilterScope.BranchesLoaded -> {
                // The EMC path applies only while the bar is Loading.Branches. If none of the
                // clinics has isEmc set to true, the content becomes NoEmcBranches and no search
                // starts; otherwise the bar lists the EMC branches.
                val content = if (state.filterBar is FilterBar.Loading.Branches) {
                    val hasNoEmcBranches = event.clinics.none { it.settings?.isEmc == true }
                    if (hasNoEmcBranches) Content.NoEmcBranches else state.content
                } else {
                    state.content
                }
                val filterBar = if (state.filterBar is FilterBar.Loading.Branches) {
                    Option.EmcBranches(
                        event.clinics
                            .filter { it.settings?.isEmc ?: false }
                            .map { it.toBranchItem(baseUrl) },
                    )
                } else {
                    state.filterBar
                }
                newState = state.copy(isLoading = false, content = content, filterBar = filterBar)
                // The clinics are cached only when the bar did not become EmcBranches, for example
                // after the City filter fetched them. A groups search then starts for the new
                // filter bar.
                if (newState.content != Content.NoEmcBranches) {
                    if (newState.filterBar !is Option.EmcBranches) {
                        clinics = event.clinics
                    }
                    when (mode) {
                        is DoctorListMode.Search ->
                            searchGroupedDoctors(mode, 0, newState.searchQuery(), newState.filterBar, false)
                        is DoctorListMode.Picker -> logUnexpected(state, event)
                    }
                }
            }
            is FilterScope.BranchesError -> {
                newState = state.copy(isLoading = false)
                sendEffect(Effect.ShowError(event.error))
            }
            is FilterScope.EmcBranchesLoaded -> when (mode) {
                is DoctorListMode.Search -> {
                    // Every EMC branch starts out selected, and the first groups search runs for
                    // all of them.
                    val options = event.branches.map { it to true }
                    newState = state.copy(filterBar = FilterBar.Selected.Emc(options))
                    searchGroupedDoctors(mode, 0, newState.searchQuery(), newState.filterBar, false)
                }
                DoctorListMode.Picker.Chat, is DoctorListMode.Picker -> newState = logUnexpected(state, event)
            }
            is FilterScope.EmcBranchesError -> {
                // Without branches there is nothing to filter by, so the filter bar is hidden.
                newState = state.copy(filterBar = FilterBar.Hidden)
                sendEffect(Effect.ShowError(event.error))
            }
            is FilterScope.CitySelectionChanged -> when (mode) {
                is DoctorListMode.Search -> {
                    // A new city replaces the content with 20 placeholders and searches again.
                    // Choosing the same city, or dismissing the picker, keeps the current list.
                    // The picker screen is popped in every case.
                    when (val selection = event.city) {
                        is CitySelectionEvent.Selected -> when (val filterBar = state.filterBar) {
                            is Option.City -> {
                                val updated = filterBar.copy(
                                    cityId = selection.city.id,
                                    cityName = selection.city.name,
                                )
                                if (filterBar != updated) {
                                    val items = buildList<DoctorSearchItem> {
                                        repeat(20) { add(DoctorSearchItem.Placeholder) }
                                    }
                                    newState = state.copy(content = Content.Items(items), filterBar = updated)
                                    searchGroupedDoctors(mode, 0, newState.searchQuery(), newState.filterBar, false)
                                }
                            }
                            is FilterBar.Selected.Emc, is Option.Branch, is Option.Clinics, is Option.EmcBranches,
                            is FilterBar.Loading, FilterBar.Hidden -> newState = logUnexpected(state, event)
                        }
                        CitySelectionEvent.Dismissed -> Unit
                    }
                    navigation.back()
                }
                is DoctorListMode.Picker -> newState = logUnexpected(state, event)
            }
            is FilterScope.ClinicSelectionChanged -> when (mode) {
                is DoctorListMode.Search -> when (val filterBar = state.filterBar) {
                    is Option.Clinics -> when (val selection = event.clinic) {
                        is ClinicSelectionEvent.Clinics -> {
                            // Changes are applied only if the picked ids differ from the current
                            // ones, so confirming the same selection does nothing.
                            val updated = filterBar.copy(clinicIds = selection.clinicIds)
                            if (filterBar != updated) {
                                // A non-empty selection enables search again: blank disabled text
                                // becomes Empty, other disabled text becomes an Idle query, and an
                                // active query is cleared to Empty. An empty selection disables
                                // the box and keeps its text.
                                val search = if (selection.clinicIds.isNotEmpty()) {
                                    when (val current = state.search) {
                                        is SearchState.Disabled -> if (current.query.isBlank()) {
                                            SearchState.Empty
                                        } else {
                                            SearchState.Query(current.query, SearchState.Progress.Idle)
                                        }
                                        SearchState.Empty, is SearchState.Query -> SearchState.Empty
                                    }
                                } else {
                                    when (val current = state.search) {
                                        is SearchState.Disabled -> current
                                        SearchState.Empty -> SearchState.Disabled("")
                                        is SearchState.Query -> SearchState.Disabled(current.query)
                                    }
                                }
                                // With clinics chosen, 20 placeholders are shown and a search
                                // starts; with none, the content stays Initial and no request is
                                // made.
                                val content = if (selection.clinicIds.isNotEmpty()) {
                                    Content.Items(
                                        buildList<DoctorSearchItem> {
                                            repeat(20) { add(DoctorSearchItem.Placeholder) }
                                        },
                                    )
                                } else {
                                    Content.Initial
                                }
                                newState = state.copy(search = search, content = content, filterBar = updated)
                                if (selection.clinicIds.isNotEmpty()) {
                                    searchGroupedDoctors(mode, 0, newState.searchQuery(), newState.filterBar, false)
                                }
                            }
                        }
                        is ClinicSelectionEvent.EmcBranches -> newState = logUnexpected(state, event)
                    }
                    is FilterBar.Selected.Emc -> when (val selection = event.clinic) {
                        is ClinicSelectionEvent.EmcBranches -> {
                            // Each known branch is marked by whether its id was picked. Unknown
                            // ids are ignored, and if the result equals the current options
                            // nothing happens.
                            val selectedIds = selection.branchIds.toSet()
                            val options = filterBar.options.map { (branch, _) ->
                                branch to (branch.id in selectedIds)
                            }
                            if (options != filterBar.options) {
                                // Same rules as for the Clinics filter: an empty branch selection
                                // disables search and shows Initial, and any selection re-enables
                                // it and searches.
                                val search = if (selectedIds.isNotEmpty()) {
                                    when (val current = state.search) {
                                        is SearchState.Disabled -> if (current.query.isBlank()) {
                                            SearchState.Empty
                                        } else {
                                            SearchState.Query(current.query, SearchState.Progress.Idle)
                                        }
                                        SearchState.Empty, is SearchState.Query -> SearchState.Empty
                                    }
                                } else {
                                    when (val current = state.search) {
                                        is SearchState.Disabled -> current
                                        SearchState.Empty -> SearchState.Disabled("")
                                        is SearchState.Query -> SearchState.Disabled(current.query)
                                    }
                                }
                                val content = if (selectedIds.isNotEmpty()) {
                                    Content.Items(
                                        buildList<DoctorSearchItem> {
                                            repeat(20) { add(DoctorSearchItem.Placeholder) }
                                        },
                                    )
                                } else {
                                    Content.Initial
                                }
                                newState = state.copy(
                                    search = search,
                                    content = content,
                                    filterBar = filterBar.copy(options = options),
                                )
                                if (selectedIds.isNotEmpty()) {
                                    searchGroupedDoctors(mode, 0, newState.searchQuery(), newState.filterBar, false)
                                }
                            }
                        }
                        is ClinicSelectionEvent.Clinics -> newState = logUnexpected(state, event)
                    }
                    FilterBar.Hidden, is FilterBar.Loading, is Option.City, is Option.Branch,
                    is Option.EmcBranches -> newState = logUnexpected(state, event)
                }
                is DoctorListMode.Picker -> newState = logUnexpected(state, event)
            }
        }
        return newState
    }

    private fun applyClinicsFilter(
        event: FilterScope,
        state: DoctorSearchState,
        clinicsFilter: ClinicsFilter,
    ): DoctorSearchState {
        // Both casts hold because the only caller is the Clinic.Selection branch of GroupClicked;
        // any other caller would throw ClassCastException.
        val flow = (mode as Clinic.Selection).flow
        val group = (event as GroupClicked).group
        // The group's alias is passed as doctorId and its title as specializationAlias in the
        // SelectDoctor step input.
        fetchNextScreenForAppointmentFlow(
            flow = flow,
            doctorId = group.alias,
            specializationAlias = group.title,
            clinicsFilter = clinicsFilter,
        )

        // Loading stays on until AppointmentStep or AppointmentStepError clears it.
        return state.copy(isLoading = true)
    }
}
