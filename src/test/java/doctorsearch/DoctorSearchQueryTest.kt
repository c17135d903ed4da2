package doctorsearch

import doctor.search.domain.FetchGroupedDoctorsUseCaseImpl
import doctor.search.domain.FetchSpecializationsUseCaseImpl
import eh0.AppointmentType
import kotlinx.coroutines.runBlocking
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import me.ondoc.platform.config.JsonConfig
import network.ApiBaseUrl
import network.BASE_URL_SETTING
import network.networkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import server.ApiStandIn

/**
 * How the doctor search asks the server: a blank query finds all, each filter given narrows the
 * specializations, the patient's own clinics' doctors come first, and lists come a page at a time.
 */
@RunWith(RobolectricTestRunner::class)
class DoctorSearchQueryTest {

    private val server = ApiStandIn()
    private lateinit var endpoints: DoctorSearchEndpoints

    @Before
    fun setUp() {
        System.setProperty(BASE_URL_SETTING, server.start().baseUrl)
        loadKoinModules(networkModule)
        endpoints = GlobalContext.get().get<Retrofit>().create(DoctorSearchEndpoints::class.java)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BASE_URL_SETTING)
    }

    @Test
    fun specializationsAreNarrowedByTheQueryAndEachFilterGiven() = runBlocking {
        val search = FetchSpecializationsUseCaseImpl(endpoints, ApiBaseUrl("https://media.example/"))
        suspend fun names(query: String, clinics: List<Long> = emptyList(), visited: Boolean = false, program: Long? = null,
                  types: List<AppointmentType> = emptyList(), offset: Int = 0, limit: Int = 20) =
            search.fetchSpecializations(offset, limit, query, clinics, visited, program, emptyList(), types).getOrThrow().map { it.name }

        assertEquals(5, names("  ").size)
        assertEquals(listOf("Cardiologist", "Pediatric cardiologist"), names("CARDIO"))
        assertEquals(listOf("Cardiologist"), names("cardio", visited = true))
        assertEquals(listOf("Pediatric cardiologist", "Therapist"), names("", clinics = listOf(2), program = 7, types = listOf(AppointmentType.Home)))
        assertEquals(listOf("Dermatologist", "Pediatric cardiologist"), names("", offset = 1, limit = 2))

        val icon = search.fetchSpecializations(0, 1, "cardiologist", emptyList(), false, null, emptyList(), emptyList()).getOrThrow().single().iconUrl
        assertEquals("https://media.example/media/specializations/cardio.png", icon)
    }

    @Test
    fun doctorsOfThePatientsClinicsComeFirstAPageAtATime() = runBlocking {
        val search = FetchGroupedDoctorsUseCaseImpl(endpoints, JsonConfig())
        suspend fun ids(query: String, withChat: Boolean = false, limit: Int = 20) =
            search.fetchGroupedDoctors(0, limit, query, withChat).getOrThrow().map { it.id }

        assertEquals(listOf(11L, 14L, 13L), ids("cardio"))
        assertEquals(listOf(11L, 13L), ids("cardio", withChat = true))
        assertEquals(listOf(11L, 14L), ids(" ", limit = 2))
        assertEquals(listOf(12L), ids("orlova"))
    }
}
