package doctorsearch

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import bottomsheet.WaitingListBottomSheet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.waitFor

/** J20: a signed-in patient joins a found doctor's waiting list from the sheet. */
@RunWith(RobolectricTestRunner::class)
class WaitingListJobTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SettingsScreens.close()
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
