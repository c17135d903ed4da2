/*
 * Checks objects taken from the global Koin context: how the found-doctor request narrows and
 * pages, when the doctor filter store allows applying, how the search use case builds request
 * parameters and paging offsets, and how the results delegate restores saved state. The found
 * helper runs FetchDoctorsUseCase to completion on the test thread and reduces the result to
 * doctor names, so every assertion on it compares an ordered list. GlobalContext.get() throws
 * unless Koin has been started, so the tests that reach it rely on that having happened before
 * they run.
 */
package doctorsearch

import app.doctor.search.ApplyFilters
import app.doctor.search.DoctorFilterStore
import app.doctor.search.DoctorSearchViewState
import app.doctor.search.FilterChangeAction
import app.doctor.search.toListParams
import app.navigation2.Navigator
import doctor.search.domain.FetchDoctorsUseCase
import entities.AppointmentType
import filters.AgeFilter
import filters.DoctorListParams
import filters.ExperienceFilter
import filters.ScopeFilter
import filters.mapToPrimaryFilters
import filters.mapToSecondaryFilterItems
import kotlinx.coroutines.runBlocking
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.JsonConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule

/** The rules the found doctors' pages rest on: the scope and filters narrow them, pages page, no match is empty; the filter applies changes. */
@RunWith(RobolectricTestRunner::class)
class FoundDoctorsRulesTest {

    /**
     * The rule wraps every test here although no test reads it, so it is kept for what it sets up
     * and tears down around each one.
     */
    @get:Rule
    val server = StandInRule()

    /**
     * Passes offset, limit, scope and params through, with null as the last argument. getOrThrow
     * turns a failed fetch into an exception, so a failure fails the test instead of looking like
     * an empty page. With the defaults, the first 20 matches are asked for.
     */
    private fun found(scope: ScopeFilter, params: DoctorListParams = DoctorListParams(), offset: Int = 0, limit: Int = 20) =
        runBlocking { GlobalContext.get().get<FetchDoctorsUseCase>()(offset, limit, scope, params, null) }.getOrThrow().map { it.name }

    @Test
    fun theScopeAndFiltersNarrowTheDoctorsAndPagesPage() {
        // A text query combined with the Online appointment type yields two names in this order;
        // the clinic scope on the next line yields the same two.
        assertEquals(listOf("Ivanov Petr", "Petrova Anna"), found(ScopeFilter.Query("cardio"), DoctorListParams(listOf(AppointmentType.Online))))
        assertEquals(listOf("Ivanov Petr", "Petrova Anna"), found(ScopeFilter.Clinic(1)))
        // An age filter for children of 10 leaves a single doctor, while Adults with at least 15
        // years of experience, on the next line, leaves a different single one.
        assertEquals(listOf("Sokolov Ilya"), found(ScopeFilter.All, DoctorListParams(ageFilter = AgeFilter.Children(10))))
        assertEquals(listOf("Petrova Anna"), found(ScopeFilter.All, DoctorListParams(ageFilter = AgeFilter.Adults, experience = ExperienceFilter.AtLeast(15))))
        // Offset 2 with limit 2 asks for the third and fourth doctors of the unfiltered list, so
        // this also fixes the order the use case returns them in.
        assertEquals(listOf("Sokolov Ilya", "Petrova Anna"), found(ScopeFilter.All, offset = 2, limit = 2))
        // A query that matches nobody succeeds with an empty list, since a failure would have been
        // thrown by getOrThrow.
        assertEquals(emptyList<String>(), found(ScopeFilter.Query("zzz")))
    }

    /** The doctor filter applies only a change, and the experience it applies narrows the found doctors' request. */
    @Test
    fun theFilterAppliesOnlyAChangeAndItsExperienceNarrowsTheRequest() {
        val config = JsonConfig()
        val mode = DoctorListMode.Search.Online.All
        val sent = DoctorSearchViewState()
        val navigator = GlobalContext.get().get<Navigator<Destination>>(Destination.navigationQualifier)
        // The store starts from a Filter destination whose primary filters are mapped from the
        // config for this mode and whose secondary items come from an empty list; sent is the view
        // state the store writes into when filters are applied.
        val filter = DoctorFilterStore(
            config,
            Destination.DoctorSearch.Filter(mode, config.doctorSearchFilters.mapToPrimaryFilters(mode), config.mapToSecondaryFilterItems(emptyList())),
            navigator,
            sent,
        )
        // Nothing differs from the start yet, so applying is off.
        assertFalse(filter.state.value.canApply)
        val startExperience = filter.state.value.secondaryFiltersListState.experience
        // This ExperienceFilter is the one in doctorsearch.model, not the imported
        // filters.ExperienceFilter that DoctorListParams takes.
        filter.dispatch(FilterChangeAction.SecondaryReset(doctorsearch.model.ExperienceFilter.Second))
        assertTrue(filter.state.value.canApply)
        // Setting the experience back to its starting value turns apply off again, so canApply
        // compares against the start rather than counting changes.
        filter.dispatch(FilterChangeAction.SecondaryReset(startExperience))
        assertFalse(filter.state.value.canApply)
        filter.dispatch(FilterChangeAction.SecondaryReset(doctorsearch.model.ExperienceFilter.Second))
        // Applying writes the chosen filters into sent; the next line reads its flow's value,
        // which must be non-null by then, and converts it with toListParams.
        filter.dispatch(ApplyFilters)
        // The request built from the applied state, with the cardio query, returns the same two
        // names as the Online query in the first test.
        assertEquals(listOf("Ivanov Petr", "Petrova Anna"), found(ScopeFilter.Query("cardio"), sent.flow().value!!.toListParams()))
    }

    /** The found doctors' request: a quick filter's type is asked for, the languages loaded or not; a short page ends the paging; a picked doctor alone is kept. */
    @Test
    fun theQuickFiltersBuildTheRequestAndAShortPageEndsThePaging() {
        // Only the Video quick filter is configured for the initial state built from this config.
        val config = JsonConfig(doctorQuickFilters = setOf(me.ondoc.platform.config.DoctorSearchFilters.Video))
        val initial = app.doctor.search.createInitialState(DoctorListMode.Search.Online.All, config)
        val mini = initial.miniFilterState
        // Marks as selected only the option whose value is VideoConsultation; this AppointmentType
        // is app.appointment's, distinct from the entities.AppointmentType found in the request.
        val picked = initial.copy(miniFilterState = mini.copy(options = mini.options.map { it.copy(isSelected = it.value == app.appointment.AppointmentType.VideoConsultation) }))
        val zone = java.time.ZoneId.of("UTC")
        val search = doctor.search.domain.DoctorSearchUseCaseImpl()
        // With no quick filter selected, the request asks for no appointment types.
        assertEquals(emptyList<AppointmentType>(), search.params(initial, zone).appointmentTypes)
        // A selected video consultation is requested as the Online type.
        assertEquals(listOf(AppointmentType.Online), search.params(picked, zone).appointmentTypes)
        val loaded = picked.copy(filterBarState = picked.filterBarState.copy(
            filterButtonState = app.doctor.search.DoctorSearchStore.FilterButtonState.Active(true, config.mapToSecondaryFilterItems(emptyList())),
        ))
        // Marking the filter button Active with loaded secondary items leaves the requested types
        // unchanged.
        assertEquals(listOf(AppointmentType.Online), search.params(loaded, zone).appointmentTypes)

        val paging = doctor.search.domain.PagedSearchImpl()
        // When the second argument equals the third, here 20 and 20, the next offset is the first
        // argument, 40; when it falls short, 5 of 20, the result is null and paging ends.
        assertEquals(40, paging.nextOffset(40, 20, 20))
        assertEquals(null, paging.nextOffset(45, 5, 20))
        val doctors = listOf(doctors.DoctorModel(11, "Ivanov Petr"), doctors.DoctorModel(14, "Petrova Anna"))
        val source = doctor.search.domain.SearchDataSourceImpl()
        // A Doctor target keeps, out of the two models, only the one whose id matches its own, 14.
        assertEquals(listOf(14L), source.narrow(app.doctor.search.ResultTarget.Doctor("Petrova Anna", 14, null), doctors).map { it.id })
        // A Group target becomes a text query scope holding its second value.
        assertEquals(ScopeFilter.Query("Cardiologist"), source.scopeOf(app.doctor.search.ResultTarget.Group("cardiology", "Cardiologist")))
    }

    /** The doctor search's found doctors kept in the screen's saved state come back, a single one too. */
    @Test
    fun aSingleFoundDoctorSavedWithTheScreenComesBack() {
        val koin = GlobalContext.get()
        // Fixed user ids: the flow emits nothing and the current user is always 1.
        val userIds = object : session.UserIdProvider {
            override val userIds = kotlinx.coroutines.flow.emptyFlow<Long>()
            override fun currentUserId() = 1L
        }
        // Each call builds a new delegate, so the restore below lands in a fresh instance with no
        // items of its own.
        fun results() = DoctorSearchResultsDelegate(userIds, koin.get(), koin.get())
        val found = results().apply { onNext(listOf(FoundDoctorItem(7, "Ivanov Petr", listOf("Therapist")))) }
        // Restoring the first delegate's saved state into the second must give equal items, even
        // for a list of just one doctor.
        val restored = results().apply { restoreState(found.getState()) }
        assertEquals(found.items, restored.items)
    }
}
