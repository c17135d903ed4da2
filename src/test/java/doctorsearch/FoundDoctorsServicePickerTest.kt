package doctorsearch

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.doctor.search.DoctorSearchStore.Action.OnDoctorServicesResult
import app.doctor.search.DoctorSearchStore.Action.OnTicketSlotsResult
import app.doctor.search.TimelineItem
import org.junit.Assert.assertFalse
import settings.SettingsScreens.waitForText
import app.doctor.search.DoctorSearchStore.DoctorListState
import app.doctor.search.SearchItem
import clinic.ClinicModel2
import eh0.AppointmentType
import money.Price
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.StandInRule
import services.DoctorOnlineService
import settings.SettingsScreens

/** J28: a found doctor's services: with several, the found doctors' screen opens the sheet of services with their prices. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FoundDoctorsServicePickerTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()

    @After
    fun tearDown() = SettingsScreens.close()

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** Opens the found doctor 21 from the health screen's doctor search; gives its screen and its card. */
    private fun openFoundDoctor(): Triple<android.app.Activity, app.doctor.search.DoctorSearchStore, SearchItem.DoctorItem> {
        server.standIn.data.getAsJsonObject("doctorSearch").getAsJsonArray("doctors").add(
            com.google.gson.JsonParser.parseString("""{"id": 21, "name": "Anne-Marie Smith", "specializations": ["Therapist"], "clinicIds": [1], "chat": false}"""),
        )
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val activity = SettingsScreens.open(compose).get()
        waitForText("Doctor on duty")
        compose.onNodeWithText("Doctor on duty").performClick()
        waitForText("Anne-Marie Smith")
        compose.onNodeWithText("Anne-Marie Smith").performClick()
        // The doctor's card with its clinic's lane: the screen is the fragment that shows it.
        activity.waitForText("See the schedule")
        val lane = ArrayList<android.view.View>()
        activity.window.decorView.findViewsWithText(lane, "See the schedule", android.view.View.FIND_VIEWS_WITH_TEXT)
        val screen = { androidx.fragment.app.FragmentManager.findFragment<DoctorSearchFragment>(lane.first()) }
        val viewModel = screen().viewModel
        val doctor = (viewModel.state.value.listState as DoctorListState.DoctorsList).items.filterIsInstance<SearchItem.DoctorItem>().first()
        return Triple(activity, viewModel, doctor)
    }

    @Test
    fun aFoundDoctorWithSeveralServicesOpensTheServiceSheet() {
        val (_, viewModel, doctor) = openFoundDoctor()
        // The doctor's services at the clinic come back: two of them.
        compose.runOnUiThread {
            viewModel.dispatch(
                OnDoctorServicesResult.Success(
                    listOf(
                        DoctorOnlineService(101, "Therapist consultation", Price.MoneyAmount(2500.0, "RUB")),
                        DoctorOnlineService(104, "Therapist follow-up", Price.MoneyAmount(1800.0, "RUB")),
                    ),
                    doctor,
                    AppointmentType.Clinic,
                    ClinicModel2(1, mapOf("en" to "City Clinic")),
                ),
            )
        }
        waitForText("Therapist follow-up")
        waitForText("Therapist consultation")
    }

    @Test
    fun aTimeNoLongerFreeOpensNothingAndSaysItIsTaken() {
        val (activity, viewModel, doctor) = openFoundDoctor()
        val start = java.time.ZonedDateTime.now().plusDays(1)
        compose.runOnUiThread {
            viewModel.dispatch(
                OnTicketSlotsResult.Success(
                    listOf(DoctorOnlineService(101, "Therapist consultation", Price.MoneyAmount(2500.0, "RUB"))),
                    emptyList(),
                    doctor,
                    TimelineItem.TimeItem(doctor.clinics.first().coordinates, start, start.plusMinutes(30)),
                ),
            )
        }
        activity.waitForText(activity.getString(app.R.string.time_in_use))
        assertFalse(viewModel.state.value.isLoading)
    }
}
