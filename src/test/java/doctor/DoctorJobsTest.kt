package doctor

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.navigation2.Navigator
import me.ondoc.patient.core.navigation.Destination
import org.koin.core.context.GlobalContext
import app.root.ScreenReader
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view
import settings.SettingsScreens.waitFor
import settings.SettingsScreens.waitForText

/** The doctor jobs, from the app's start as a signed-in patient. */
@RunWith(RobolectricTestRunner::class)
class DoctorJobsTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    /**
     * Reads the server's myDoctors afresh on every call, so a poll sees later writes. first throws
     * NoSuchElementException when no entry has the id, which fails the test.
     */
    private fun doctor(id: Int) = standIn.data.getAsJsonArray("myDoctors").map { it.asJsonObject }.first { it.get("id").asInt == id }

    @Test
    fun theReviewOfAVisitIsStoredWithItsMarksForTheDoctorsClinic() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        SettingsScreens.open(compose)
        // No menu leads to a review (a feed widget of an ended visit does): the app's navigator opens it.
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(
            Destination.DoctorReview(101, 555, Destination.DoctorReview.DoctorInfo("Therapist", "Petrov Ivan", "Therapist", emptyList()))
        )
        // Waiting for the clinic's name makes sure the review screen is up before its marks are
        // tapped.
        waitForCompose("City Clinic No. 1")
        (0..2).forEach { row -> compose.onAllNodesWithText("5")[row].performClick() }
        // Yes answers the recommendation question, which the server stores as isRecommend true.
        compose.onNodeWithText("Yes").performClick()
        compose.onNodeWithText("Comment").performTextInput("Listened carefully")
        compose.onNodeWithText("Send review").performClick()
        // Polls until the server holds exactly one review; single() below would also throw if more
        // had been stored.
        waitFor("the review stored") { standIn.data.getAsJsonArray("doctorReviews").size() == 1 }
        val review = standIn.data.getAsJsonArray("doctorReviews").single().asJsonObject
        // Every field is read as a string in this fixed order, so numbers and the boolean flag are
        // compared through their text.
        assertEquals(listOf("7", "5", "5", "5", "true", "Listened carefully"),
            listOf("clinicId", "attitudeMark", "questionsMark", "understandMark", "isRecommend", "comment").map { review.get(it).asString })
    }

    @Test
    fun cancelClosesTheReviewBackToTheScreenItCameFrom() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        SettingsScreens.open(compose)
        // The menu is waited for first, so the review opens on top of it and Cancel has that
        // screen to go back to.
        waitForCompose("Menu")
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(
            Destination.DoctorReview(101, 555, Destination.DoctorReview.DoctorInfo("Therapist", "Petrov Ivan", "Therapist", emptyList()))
        )
        waitForCompose("City Clinic No. 1")
        // Cancel is scrolled into view before the click.
        compose.onNodeWithText("Cancel").performScrollTo().performClick()
        // The doctor's name disappearing shows that the review screen is gone; the menu must then
        // be showing again.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Petrov Ivan")).fetchSemanticsNodes().isEmpty() }
        waitForCompose("Menu")
    }

    @Test
    fun theDoctorsReviewsSheetListsTheStoredReviews() {
        // The review is put on the server before sign-in, so the sheet finds it on its first load.
        standIn.data.getAsJsonArray("doctorReviews").add(com.google.gson.JsonObject().apply {
            addProperty("doctorId", 101); addProperty("isRecommend", "true"); addProperty("comment", "Listened carefully")
        })
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        SettingsScreens.open(compose)
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.DoctorReviews(101))
        waitForCompose("Listened carefully")
        compose.onNodeWithText("Explained everything calmly").assertExists()
    }

    /**
     * Polls the Compose tree for up to 30 seconds until some node shows this exact text.
     */
    private fun waitForCompose(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun settingsListTheDoctorsAndTheServerStoresTheCardAccessGiven() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openSettings(compose)
        screen.view<View>(app.R.id.fs_btn_sharing_privacy_doctors).performClick()
        screen.waitForText("Kuznetsova Olga Pavlovna")
        screen.waitForText("Petrov Ivan Sergeevich")
        // The second doctor has no access yet; the patient gives it.
        val rows = screen.all<SwitchCompat>().filter { it.id == app.R.id.idp_switch_access }
        // Switches are matched by id across the whole window in view-tree order, which puts them
        // in the list's order here.
        assertEquals(listOf(true, false), rows.map { it.isChecked })
        rows[1].performClick()
        // The click only flips the switch on screen; the test waits until the server's entry for
        // doctor 102 reads GIVEN.
        waitFor("the access stored") { doctor(102).get("access").asString == "GIVEN" }
    }

    /** From a feed widget's access request: the app's navigator opens the doctors' access rights. */
    @Test
    fun anAccessRequestOpensTheDoctorsAccessRights() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.open(compose).get()
        // The destination is forwarded while the root screen is open, so waitForText runs on that
        // same activity.
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.DoctorAccessRightsSettings(7))
        screen.waitForText("Kuznetsova Olga Pavlovna")
    }

    @Test
    fun theHealthScreensHouseCallIsStoredForTheClinicWithTheAddressAndSpecialization() {
        // The first health widget is replaced with a bare HOUSE_CALL widget, and the health screen
        // then offers Doctor at home.
        standIn.data.getAsJsonObject("health").getAsJsonArray("actualWidgets")
            .set(0, JsonObject().apply { addProperty("type", "HOUSE_CALL") })
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.open(compose).get()
        ScreenReader(screen) { SettingsScreens.idle() }.click("Doctor at home")
        screen.waitForText("City Clinic No. 1")
        screen.waitForText("Pediatrician")
        // Specializations are checkboxes labelled by name, so the one to tick is found by its
        // text.
        screen.all<CheckBox>().first { it.text == "Pediatrician" }.performClick()
        screen.view<EditText>(app.R.id.hc_et_address).setText("Lenina st. 5")
        screen.view<EditText>(app.R.id.hc_et_flat).setText("12")
        screen.view<View>(app.R.id.hc_btn_submit).performClick()
        screen.waitForText("House call requested to Lenina st. 5")
        // single() fetches the call and also asserts that exactly one was stored.
        val call = standIn.data.getAsJsonArray("houseCalls").single().asJsonObject
        // No clinic was chosen on the screen, yet the call must carry clinicId 7.
        assertEquals(7, call.get("clinicId").asInt)
        assertEquals("12", call.get("flat").asString)
        assertEquals("Pediatrician", call.getAsJsonArray("symptoms").single().asJsonObject.get("name").asString)
    }

    /** A specialization ticked before the list is filtered is still sent with the one ticked after. */
    @Test
    fun aTickKeptThroughTheSpecializationsFilterIsSent() {
        standIn.data.getAsJsonObject("health").getAsJsonArray("actualWidgets")
            .set(0, JsonObject().apply { addProperty("type", "HOUSE_CALL") })
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.open(compose).get()
        ScreenReader(screen) { SettingsScreens.idle() }.click("Doctor at home")
        screen.waitForText("Pediatrician")
        // Pediatrician is ticked while the full list is shown; the thera filter then hides it.
        screen.all<CheckBox>().first { it.text == "Pediatrician" }.performClick()
        screen.view<EditText>(app.R.id.hc_et_query).setText("thera")
        // Polls until Therapist is the only checkbox, so single() on the next line picks it.
        waitFor("the filtered list") { screen.all<CheckBox>().map { it.text.toString() } == listOf("Therapist") }
        screen.all<CheckBox>().single().performClick()
        screen.view<EditText>(app.R.id.hc_et_address).setText("Lenina st. 5")
        screen.view<View>(app.R.id.hc_btn_submit).performClick()
        screen.waitForText("House call requested to Lenina st. 5")
        val symptoms = standIn.data.getAsJsonArray("houseCalls").single().asJsonObject.getAsJsonArray("symptoms")
        // Compared as a set, so the order in which the symptoms are sent does not matter; the
        // hidden Pediatrician tick must still be among them.
        assertEquals(setOf("Pediatrician", "Therapist"), symptoms.map { it.asJsonObject.get("name").asString }.toSet())
    }

    /**
     * Collects every view of type V in the window, depth first; the list is built anew on each
     * call, so it holds only the views present now.
     */
    private inline fun <reified V : View> Activity.all(): List<V> = window.decorView.views().filterIsInstance<V>().toList()

    /**
     * Yields the view itself, then each child's subtree in child index order; a view that is not a
     * group ends the recursion with an empty sequence.
     */
    private fun View.views(): Sequence<View> = sequenceOf(this) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).views() } } ?: emptySequence())
}
