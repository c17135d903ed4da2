package doctorsearch

import doctor.search.domain.FetchDoctorsUseCase
import entities.AppointmentType
import filters.AgeFilter
import filters.DoctorListParams
import filters.ExperienceFilter
import filters.ScopeFilter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule

/** The rules the found doctors' pages rest on: the scope and filters narrow them, pages page, no match is empty. */
@RunWith(RobolectricTestRunner::class)
class FoundDoctorsRulesTest {

    @get:Rule
    val server = StandInRule()

    private fun found(scope: ScopeFilter, params: DoctorListParams = DoctorListParams(), offset: Int = 0, limit: Int = 20) =
        runBlocking { GlobalContext.get().get<FetchDoctorsUseCase>()(offset, limit, scope, params, null) }.getOrThrow().map { it.name }

    @Test
    fun theScopeAndFiltersNarrowTheDoctorsAndPagesPage() {
        assertEquals(listOf("Ivanov Petr", "Petrova Anna"), found(ScopeFilter.Query("cardio"), DoctorListParams(listOf(AppointmentType.Online))))
        assertEquals(listOf("Ivanov Petr", "Petrova Anna"), found(ScopeFilter.Clinic(1)))
        assertEquals(listOf("Sokolov Ilya"), found(ScopeFilter.All, DoctorListParams(ageFilter = AgeFilter.Children(10))))
        assertEquals(listOf("Petrova Anna"), found(ScopeFilter.All, DoctorListParams(ageFilter = AgeFilter.Adults, experience = ExperienceFilter.AtLeast(15))))
        assertEquals(listOf("Sokolov Ilya", "Petrova Anna"), found(ScopeFilter.All, offset = 2, limit = 2))
        assertEquals(emptyList<String>(), found(ScopeFilter.Query("zzz")))
    }
}
