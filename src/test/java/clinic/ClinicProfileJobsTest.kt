/*
 * Drives the clinic profile and the screens it opens under Robolectric, with the StandInRule
 * server whose data the tests seed and read back. openProfile signs in and reaches clinic 7
 * through the menu; any other id goes through the clinic search. Each test then acts on the
 * profile and checks what the screen shows, the intent it recorded, or what server.standIn.data
 * now holds. Activities opened from the profile are built by hand from those recorded intents and
 * read with their own ScreenReader. app must be set by an opener before a helper touches it, and
 * tearDown closes SettingsScreens after each test.
 */
package clinic

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation2.Navigator
import app.root.ScreenReader
import me.ondoc.patient.core.navigation.Destination
import android.app.Activity
import app.R as AppR
import app.invite.R as InviteR
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import me.ondoc.patient.ui.screens.clinics.profile.ClinicDirectionsSearchActivity
import android.widget.RatingBar
import java.time.LocalDate
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import me.ondoc.patient.ui.screens.clinics.profile.ClinicPriceListActivity
import me.ondoc.patient.ui.screens.clinics.campaign.ClinicCampaignListActivity
import me.ondoc.patient.ui.screens.clinics.profile.ClinicAffiliatesMapActivity
import feature.pricelist.ClinicAffiliatesMapFragment
import io.realm.Realm
import me.ondoc.data.models.ClinicModel
import org.robolectric.Robolectric
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view

/** The clinic profile and the screens it leads to, from the app's start as a signed-in patient. */
@RunWith(RobolectricTestRunner::class)
class ClinicProfileJobsTest {

    @get:Rule
    val server = StandInRule()
    /**
     * Read through server on every access, so it always refers to the current test's data.
     */
    private val standIn get() = server.standIn

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    /**
     * Set by whichever opener a test calls. Helpers such as requestCallbackAt and the intent
     * checks read it, so they fail if used before any opener.
     */
    private lateinit var app: Activity

    /**
     * Starts the app and opens clinic [id]'s profile from where the app lists it: the patient's clinic 7
     * through the menu's clinics (my clinics), any other through the clinic search's results.
     */
    private fun openProfile(id: Long): ScreenReader {
        // Only clinic 7 is reached through the menu; every other id goes to the search, which does
        // its own opening.
        if (id != 7L) return openProfileFromSearch(id)
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        app = SettingsScreens.open(compose).get()
        // The reader idles through SettingsScreens on each wait.
        val screen = ScreenReader(app) { SettingsScreens.idle() }
        screen.click("Menu")
        // The menu's list is longer than the screen: its last row, the clinics, comes into view when scrolled to.
        screen.waitForText("Doctors")
        // The single scrollable node is scrolled until the Clinics row exists, so the click after
        // it can find that row.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Clinics"))
        screen.click("Clinics")
        screen.waitForText("My clinics")
        screen.click("City Clinic No. 1")
        screen.waitForText("1 Garden Street")
        return screen
    }

    /** The clinic search from the health screen's widget, the query "clinic", then clinic [id]'s row. */
    private fun openProfileFromSearch(id: Long): ScreenReader {
        // The opener returns the activity that hosts the search, and later views and the reader
        // are looked up on it.
        app = clinicsearch.ClinicSearchOpener.open(server, compose)
        val query = app.view<EditText>(ui.ResourceIds.search_et_query)
        "clinic".forEach { query.append(it.toString()) }
        // The row is matched by the clinic's name as it appears in the seeded clinics data. first
        // throws if no clinic has this id.
        val name = standIn.data.getAsJsonArray("clinics").map { it.asJsonObject }.first { it.get("id").asLong == id }.get("name").asString
        val rows = app.view<androidx.recyclerview.widget.RecyclerView>(android.R.id.list)
        // Looks only at the list's attached children, so it finds the row only once it has been
        // laid out.
        fun row() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(ui.ResourceIds.icl_tv_name)?.text?.toString() == name }
        SettingsScreens.waitFor("$name among the clinics found") { row() != null }
        row()!!.performClick()
        val screen = ScreenReader(app) { SettingsScreens.idle() }
        screen.waitForText(name)
        return screen
    }

    @Test
    fun theProfileShowsTheClinicsContactsHoursActionsAndCampaigns() {
        val screen = openProfile(7)
        screen.waitForText("City Clinic")
        listOf("https://cityclinic.example", "1 Garden Street", "Mon-Sat 8:00-20:00", "74951234567", "Doctors", "Price list",
            "About the clinic", "• Check-up with 20% off", "Free consultation for new patients", "Review the clinic", "Build a route")
            .forEach(screen::waitForText)
    }

    @Test
    fun theCampaignTappedOnTheProfileShowsItsDetails() {
        val screen = openProfile(7)
        screen.click("• Check-up with 20% off")
        listOf("Blood tests and a therapist's visit", "A yearly check-up at a fifth off, this month only.", "• Complete blood count", "Clinics")
            .forEach(screen::waitForText)
        // A service's details: its name and the clinics that give it.
        screen.click("• Complete blood count")
        screen.waitFor("the service's details") { !screen.hasText("Blood tests and a therapist's visit") && screen.hasText("Complete blood count") }
    }

    @Test
    fun allBranchesOpenTheMapOfTheClinicWithItsBranches() {
        // Turned on before the profile opens, so the profile shows the "All branches on the map"
        // button.
        standIn.data.getAsJsonObject("shell").getAsJsonObject("config").addProperty("is_show_filials", true)
        val screen = openProfile(7)
        screen.click("All branches on the map")
        val intent = checkNotNull(shadowOf(app).nextStartedActivity) { "Nothing was opened" }
        // The default of 0 makes a missing extra fail the check instead of passing unnoticed.
        assertEquals(7L, intent.getLongExtra("extra::clinic_id", 0))
        val map = Robolectric.buildActivity(ClinicAffiliatesMapActivity::class.java, intent).setup().get()
        checkNotNull(map.supportFragmentManager.findFragmentByTag(ClinicAffiliatesMapFragment::class.java.name))
        // The map's markers: the clinic and its branch, as kept on the device for it.
        val kept = ClinicModel.findById(Realm.getDefaultInstance(), 7)!!
        assertEquals(listOf("1 Garden Street", "5 North Avenue"), (listOf(kept) + kept.affiliates).map { it.location?.address })
    }

    @Test
    fun theCallbackAtTheChosenTimeIsStoredWithThePatientsPhone() {
        val screen = openProfile(7)
        requestCallbackAt(screen, LocalDate.now().plusDays(1))
        screen.waitForText("Your request is sent: the clinic will call you back")
        // single fails if no request or more than one was stored, so exactly one callback must
        // have been sent.
        val stored = standIn.data.getAsJsonArray("callbackRequests").single().asJsonObject
        assertEquals(7L, stored.get("clinicId").asLong)
        assertEquals("+79001234567", stored.get("phone").asString)
    }

    @Test
    fun aCallbackAtATimePastShowsTheServersMessageAndStoresNothing() {
        val screen = openProfile(7)
        requestCallbackAt(screen, LocalDate.now().minusDays(1))
        screen.waitForText("This time has already passed")
        // A refused time leaves the request list empty.
        assertEquals(0, standIn.data.getAsJsonArray("callbackRequests").size())
    }

    /** The profile's "Call me back", then the day [day] on the time form, sent. */
    private fun requestCallbackAt(screen: ScreenReader, day: LocalDate) {
        screen.click("Call me back")
        SettingsScreens.waitFor("the time form") { app.window.decorView.findViewById<View>(feature.pricelist.R.id.callback_later_date) != null }
        // DatePicker months start at zero, so LocalDate's month is lowered by one. For example,
        // March (3) is passed as 2.
        app.view<DatePicker>(feature.pricelist.R.id.callback_later_date).updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        app.view<View>(feature.pricelist.R.id.callback_later_send).performClick()
    }

    @Test
    fun thePriceListOpensFromTheProfilesButton() {
        val screen = openProfile(7)
        screen.click("Price list")
        val intent = checkNotNull(shadowOf(app).nextStartedActivity) { "Nothing was opened" }
        assertEquals(ClinicPriceListActivity::class.java.name, intent.component?.className)
        assertEquals(7L, intent.getLongExtra("extra::clinic_id", 0))
    }

    @Test
    fun theReviewSentFromTheProfileIsStoredAndTheProfileSaysItIsSent() {
        val screen = openProfile(7)
        screen.click("Review the clinic")
        SettingsScreens.waitFor("the review form") { app.window.decorView.findViewById<View>(commonui.R.id.lfdr_rgb_rating1) != null }
        // All three rating bars get four stars before the form is sent.
        listOf(commonui.R.id.lfdr_rgb_rating1, commonui.R.id.lfdr_rgb_rating2, commonui.R.id.lfdr_rgb_rating3)
            .forEach { app.view<RatingBar>(it).rating = 4f }
        // button1 is the dialog's positive button, which sends the review.
        app.view<View>(android.R.id.button1).performClick()
        SettingsScreens.waitFor("the review stored") { standIn.data.getAsJsonArray("clinicReviews").size() == 1 }
        // The review closes itself once sent; the profile under it shows the clinic reviewed.
        screen.waitForText("You have reviewed the clinic")
    }

    @Test
    fun theFavouriteStarAddsTheClinicToMyClinicsAndTakesItOut() {
        val screen = openProfile(8)
        screen.waitForText("City Clinic North")
        // Reads the ids under data's monitor, the same way ClinicAttachJobTest does.
        fun myClinics() = synchronized(standIn.data) { standIn.data.getAsJsonArray("myClinics").map { it.asJsonObject.getAsJsonObject("clinic").get("id").asLong } }
        favouriteStar().performClick()
        SettingsScreens.waitFor("clinic 8 among my clinics") { 8L in myClinics() }
        // A click while the star's request runs sends none: wait for its answer to arrive.
        SettingsScreens.waitFor("the star's answer") { GlobalContext.get().get<okhttp3.OkHttpClient>().dispatcher.runningCallsCount() == 0 }
        compose.waitForIdle()
        favouriteStar().performClick()
        SettingsScreens.waitFor("clinic 8 out of my clinics") { 8L !in myClinics() }
    }

    @Test
    fun myClinicsListTheClinicStarredOnItsProfileAndOpenTheirProfiles() {
        val screen = openProfile(8)
        screen.waitForText("City Clinic North")
        favouriteStar().performClick()
        // Clinic 7 was already in the list, so starring clinic 8 brings the count to two.
        SettingsScreens.waitFor("clinic 8 among my clinics") { standIn.data.getAsJsonArray("myClinics").size() == 2 }
        // Goes straight to Destination.NorneLin through the navigator. Each row there shows the
        // clinic's name followed by its address.
        navigator.forwardTo(Destination.NorneLin)
        screen.waitForText("City Clinic No. 1 Lenina st. 10")
        screen.waitForText("City Clinic North 5 North Avenue")
        screen.click("City Clinic No. 1")
        screen.waitForText("1 Garden Street")
    }

    @Test
    fun myClinicsOfAPatientWithNoClinicShowTheirEmptyState() {
        // Emptied before sign-in so the list is loaded with no clinics.
        standIn.data.getAsJsonArray("myClinics").let { clinics -> while (clinics.size() > 0) clinics.remove(0) }
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        app = SettingsScreens.open(compose).get()
        val screen = ScreenReader(app) { SettingsScreens.idle() }
        navigator.forwardTo(Destination.NorneLin)
        screen.waitForText("No clinics yet")
    }

    @Test
    fun aClinicTakenOutOfTheFavouritesOnItsProfileLeavesMyClinics() {
        val screen = openProfile(7)
        favouriteStar().performClick()
        // Clinic 7 was the only entry, so removing it leaves zero.
        SettingsScreens.waitFor("clinic 7 out of my clinics") { standIn.data.getAsJsonArray("myClinics").size() == 0 }
        // Leaving before the star's answer arrives would cancel the profile's request and its news to the list.
        SettingsScreens.waitFor("the star's answer") { GlobalContext.get().get<okhttp3.OkHttpClient>().dispatcher.runningCallsCount() == 0 }
        compose.waitForIdle()
        // Back from the profile returns to the list, which now shows its empty state.
        navigator.navigateBack()
        screen.waitForText("No clinics yet")
    }

    @Test
    fun theAppointmentButtonAsksTheClinicsAppointmentTypeAndTheChosenOneGoesOnToThePersonalData() {
        // Adds a USER_INFO step still to confirm, so choosing a type leads on to the personal data
        // form.
        standIn.data.getAsJsonObject("opinion").getAsJsonArray("confirmationStepsLeft").add("USER_INFO")
        val screen = openProfile(7)
        screen.click("Make an appointment")
        // The booking data's clinic 7 offers online and in-clinic appointments, not home visits.
        screen.waitForText("Appointment type")
        screen.waitForText("Online consultation")
        // No node with that text exists, so home visits are not offered.
        assertEquals(0, compose.onAllNodes(hasText("Home visit")).fetchSemanticsNodes().size)
        screen.click("Visit to the clinic")
        screen.waitForText("Personal data")
    }

    @Test
    fun allCampaignsOfTheProfileListTheClinicsCampaigns() {
        val screen = openProfile(7)
        screen.click("All campaigns")
        val intent = checkNotNull(shadowOf(app).nextStartedActivity) { "Nothing was opened" }
        val list = Robolectric.buildActivity(ClinicCampaignListActivity::class.java, intent).setup().get()
        // This activity is outside the compose rule, so its reader advances the main looper by 50
        // ms itself.
        val reader = ScreenReader(list) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }
        reader.waitForText("• Check-up with 20% off")
        reader.waitForText("Free consultation for new patients")
    }

    @Test
    fun theProfilesClinicChatOpensTheClinicsRoom() {
        val screen = openProfile(7)
        screen.click("Clinic chat")
        screen.waitForText("Hello! How can we help you?")
    }

    @Test
    fun theSettingsBonusButtonShowsTheInviteClinicBonus() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        // Opens the settings screen directly, not the profile.
        app = SettingsScreens.openSettings(compose)
        app.view<View>(AppR.id.fs_btn_bonus).performClick()
        ScreenReader(app) { compose.waitForIdle() }.waitForText("Get a bonus for each clinic you invite")
        app.view<View>(InviteR.id.invite_clinic_share).performClick()
        // Sharing records a chooser intent instead of showing one, and the test checks its action.
        assertEquals(android.content.Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity?.action)
    }

    @Test
    fun theServicesButtonOpensTheClinicsDirectionsSearchedByName() {
        val screen = openProfile(7)
        screen.click("Services")
        val intent = checkNotNull(shadowOf(app).nextStartedActivity) { "Nothing was opened" }
        assertEquals(ClinicDirectionsSearchActivity::class.java.name, intent.component?.className)
        val search = Robolectric.buildActivity(ClinicDirectionsSearchActivity::class.java, intent).setup().get()
        val reader = ScreenReader(search) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }
        // The seed clinic's directions, as its profile kept them.
        reader.waitForText("Therapy")
        reader.waitForText("Cardiology")
        // setText replaces the whole query at once, and the reader then polls until the list
        // catches up.
        search.findViewById<EditText>(feature.pricelist.R.id.fcds_query)!!.setText("card")
        reader.waitFor("only cardiology") { !reader.hasText("Therapy") }
        reader.waitForText("Cardiology")
        // A name that matches nothing: the empty state.
        search.findViewById<EditText>(feature.pricelist.R.id.fcds_query)!!.setText("surgery")
        reader.waitFor("no directions") { !reader.hasText("Cardiology") }
        reader.waitForText("No services found")
    }

    @Test
    fun marketingDetailsListThePatientsClinicsCampaignsAndOpenOne() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        app = SettingsScreens.open(compose).get()
        val screen = ScreenReader(app) { compose.waitForIdle() }
        navigator.forwardTo(Destination.MarketingDetails)
        screen.waitForText("• Check-up with 20% off")
        screen.waitForText("Free consultation for new patients")
        // Clicks only once no OkHttp call is still running on the shared client.
        SettingsScreens.waitFor("the list's requests") { GlobalContext.get().get<okhttp3.OkHttpClient>().dispatcher.runningCallsCount() == 0 }
        // Found in the view tree, not among compose nodes. The !! fails the test if no such text
        // is shown.
        textView(app.window.decorView, "• Check-up with 20% off")!!.performClick()
        screen.waitForText("Blood tests and a therapist's visit")
    }

    /**
     * Searches depth first, children in order, and returns the first TextView whose whole text
     * equals text. It returns null when none does.
     */
    private fun textView(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Looked up from Koin's global context with Destination.qualifier() on every use, so it always
     * belongs to the running app.
     */
    private val navigator get() = GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier())

    /** The top bar's last button: the favourite star (after back; the profile can't be edited). */
    private fun favouriteStar() = compose.onAllNodes(hasClickAction() and hasText("", substring = true).not()).let { it[it.fetchSemanticsNodes().size - 1] }
}
