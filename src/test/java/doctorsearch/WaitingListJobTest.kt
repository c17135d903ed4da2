package doctorsearch

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import bottomsheet.WaitingListBottomSheet
import network.BASE_URL_SETTING
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiStandIn
import settings.SettingsScreens
import settings.SettingsScreens.waitFor

/** J20: a signed-in patient joins a found doctor's waiting list from the sheet. */
@RunWith(RobolectricTestRunner::class)
class WaitingListJobTest {

    private lateinit var standIn: ApiStandIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        standIn = ApiStandIn().start()
        System.setProperty(BASE_URL_SETTING, standIn.baseUrl)
    }

    @After
    fun tearDown() {
        SettingsScreens.close()
        standIn.stop()
        System.clearProperty(BASE_URL_SETTING)
    }

    @Test
    fun j20ThePatientJoinsTheDoctorsWaitingListAndTheServerStoresIt() {
        val patientId = SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val root = SettingsScreens.open(compose).get()
        // No destination opens the sheet: the doctor search's results show it for a doctor, as here.
        WaitingListBottomSheet.newInstance(13L).show(root.supportFragmentManager, null)
        waitForCompose("No free time to book")
        compose.onNodeWithText("Join the waiting list").performClick()
        waitForCompose("You are on the waiting list")
        val stored = standIn.data.getAsJsonObject("doctorSearch").getAsJsonArray("waitingList").single().asJsonObject
        assertEquals(listOf(patientId, 13L), listOf(stored.get("patientId").asLong, stored.get("doctorId").asLong))
        compose.onNodeWithText("Done").performClick()
        waitFor("the sheet closed") { root.supportFragmentManager.fragments.none { it is WaitingListBottomSheet } }
    }

    private fun waitForCompose(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
}
