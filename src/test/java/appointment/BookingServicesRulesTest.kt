package appointment

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import android.content.Intent
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization.Selection
import app.navigation2.Navigator
import eh0.AppointmentType
import i20.AvailableDoctorServicesFetcher
import kotlinx.coroutines.runBlocking
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorServiceModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import q20.createServiceModel
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore

/** The service step's fetchers (the services of a specialization, their prices) and the diagnostic search. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BookingServicesRulesTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    /**
     * A getter rather than a field, so the global context is looked up when a test body runs,
     * after the rules have set things up, not when the test instance is built.
     */
    private val koin get() = GlobalContext.get()

    /**
     * Only clinicPrice and currency vary between models, and these are exactly what the price
     * selector passed in the first test reads.
     */
    private fun service(price: Double?, currency: String = "RUB") =
        DoctorServiceModel("ECG", onlinePrice = null, clinicPrice = price, homePrice = null, currency = currency, category = "Diagnostics", subcategory = null)

    @Test
    fun oneServiceOfSeveralClinicsCostsFromItsLowestToItsHighestPriceAndNothingWhenPricesAreHidden() {
        // The selector reads clinicPrice and the null entry is skipped, so the prices 1200, none
        // and 900 merge into a range from 900 to 1200 in the models' currency.
        val merged = createServiceModel(listOf(service(1200.0), service(null), service(900.0)), "ECG", showPrices = true) { it.clinicPrice }
        assertEquals(appointment.Price.Range(900.0, 1200.0, "RUB"), merged.price)
        // With showPrices false the price is Unspecified even though one exists; the next line
        // shows that a list holding only null prices also ends as Unspecified.
        assertEquals(appointment.Price.Unspecified, createServiceModel(listOf(service(1200.0)), "ECG", showPrices = false) { it.clinicPrice }.price)
        assertEquals(appointment.Price.Unspecified, createServiceModel(listOf(service(null)), "ECG", showPrices = true) { it.clinicPrice }.price)
    }

    @Test
    fun aSpecializationsServicesOfOneNameInTwoClinicsAreOneChoiceAndAClinicChosenNarrowsThem() {
        val services = server.standIn.data.getAsJsonObject("booking").getAsJsonArray("services")
        // A copy of the first service gets a new id, clinic 8 and a higher starting price, so two
        // clinics now offer a service of the same name.
        services.add(services[0].deepCopy().asJsonObject.apply { addProperty("id", 106); addProperty("clinicId", 8); addProperty("priceFrom", 2700) })
        val fetcher = koin.get<AvailableDoctorServicesFetcher>()
        // Unspecified selection means no clinic was chosen, so both copies fold into a single
        // choice whose range spans both starting prices, 2500 to 2700.
        val everywhere = runBlocking { fetcher.fetch(AppointmentType.Clinic, "therapist", Selection.Unspecified(null)).getOrThrow() }
        assertEquals(listOf("Therapist consultation"), everywhere.map(SelectService.Service::name))
        assertEquals(appointment.Price.Range(2500.0, 2700.0, "RUB"), everywhere.single().price)
        // Choosing clinic 8 keeps only the copy, so the range collapses to its one price, 2700 to
        // 2700.
        val atNorth = runBlocking { fetcher.fetch(AppointmentType.Clinic, "therapist", Selection.ById(listOf(8))).getOrThrow() }
        assertEquals(appointment.Price.Range(2700.0, 2700.0, "RUB"), atNorth.single().price)
        // An online cardiologist has no services in the data; the fetch still succeeds, with an
        // empty list.
        assertEquals(emptyList<SelectService.Service>(), runBlocking { fetcher.fetch(AppointmentType.Online, "cardiologist", Selection.Unspecified(null)).getOrThrow() })
    }

    @Test
    fun aClinicFoundByTheDiagnosticSearchStartsTheDiagnosticBookingThere() {
        // Signing in and storing the user's id makes the root activity open on the signed-in home
        // rather than on the sign-in screen.
        val signedIn = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(signedIn.id)
        Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // The health screen shows its first load after a pause on the main looper's clock.
        compose.waitUntil(30_000) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); compose.onAllNodes(hasText("Hello, Anna")).fetchSemanticsNodes().isNotEmpty() }
        // Navigation is issued on the UI thread and goes straight to the diagnostic search,
        // skipping the taps that lead there.
        compose.runOnUiThread { koin.get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.MedicalReferrals.DiagnosticSearch) }
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("North Avenue", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Typing filters the clinics; the next wait for North Avenue to disappear confirms the
        // filter has applied before a result is clicked.
        compose.onNode(hasSetTextAction()).performTextReplacement("Garden")
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("North Avenue", substring = true)).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Garden Street", substring = true).performClick()
        // The clinic 7 is in one city and offers two directions: the direction is asked.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("MRI")).fetchSemanticsNodes().isNotEmpty() }
        // Both directions must be listed for the direction question to be the one shown.
        compose.onNodeWithText("Ultrasound").assertExists()
    }
}
