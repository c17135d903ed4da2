/*
 * Drives the clinic review form from the app's start through to what the server stores. The first
 * test seeds clinic 7 in two places, the server data and the device's Realm, then opens the app.
 * It forwards the app's navigator to Destination.ClinicReview, fills the three rating bars, the
 * yes choice and the comment, and submits. The second test submits an untouched form and expects
 * the server's refusal. tearDown closes the opened screens after each test.
 */
package clinic

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation2.Navigator
import io.realm.Realm
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.LocationModel
import me.ondoc.patient.core.navigation.Destination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view
import settings.SettingsScreens.waitFor
import settings.SettingsScreens.waitForText

/** The signed-in patient reviews a clinic, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ClinicReviewJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    @After
    fun tearDown() {
        SettingsScreens.close()
    }

    @Test
    fun theReviewIsStoredWithItsMarksForTheSignedInPatient() {
        // signIn returns the patient's id, which the stored review must carry as its patientId.
        val patientId = SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        // The clinic as the clinic profile keeps it on the device (its sync waits with the profile).
        // The app's start keeps the patient's clinics as the server has them: the same clinic there.
        standIn.data.getAsJsonArray("myClinics")[0].asJsonObject.getAsJsonObject("clinic").apply {
            addProperty("name", "City Clinic")
            add("location", com.google.gson.JsonObject().apply { addProperty("address", "1 Garden Street") })
        }
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                ClinicModel.findOrCreate(realm, 7).apply {
                    name = "City Clinic"
                    location = LocationModel().apply { address = "1 Garden Street" }
                }
            }
        }
        // get() yields the app's running activity, through which the views are found.
        val screen = SettingsScreens.open(compose).get()
        // The clinic deep link's way (ReduceOnDeepLinkEvent): the app's navigator opens the review.
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.ClinicReview.Default(7))
        screen.waitForText("City Clinic")
        screen.waitForText("1 Garden Street")
        // The three bars set here map in order to timeMark, politenessMark and comfortMark, as the
        // assertion below checks: 4, 5 and 3.
        screen.view<RatingBar>(commonui.R.id.lfdr_rgb_rating1).rating = 4f
        screen.view<RatingBar>(commonui.R.id.lfdr_rgb_rating2).rating = 5f
        screen.view<RatingBar>(commonui.R.id.lfdr_rgb_rating3).rating = 3f
        // Choosing yes makes the stored isRecommend true.
        screen.view<View>(commonui.R.id.lfdr_rb_yes).performClick()
        screen.view<EditText>(android.R.id.input).setText("Short queue")
        // android.R.id.button1 is the form's send button.
        screen.view<View>(android.R.id.button1).performClick()
        // The server adds the review on its own thread, so the test waits for the array to hold
        // exactly one entry.
        waitFor("the review stored") { standIn.data.getAsJsonArray("clinicReviews").size() == 1 }
        val review = standIn.data.getAsJsonArray("clinicReviews").single().asJsonObject
        // Every field is read with asString, so the numbers and the boolean are compared as text,
        // for example 4 as "4" and true as "true".
        assertEquals(listOf("7", "$patientId", "4", "5", "3", "true", "Short queue"),
            listOf("clinicId", "patientId", "timeMark", "politenessMark", "comfortMark", "isRecommend", "comment").map { review.get(it).asString })
        // The thank-you text appears only after the server has accepted the review.
        screen.waitForText("Thank you, your review is sent")
    }

    @Test
    fun aReviewSentWithNoMarksShowsTheServersRefusal() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.open(compose).get()
        GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier()).forwardTo(Destination.ClinicReview.Default(7))
        // runCatching turns a failed lookup into false, so the wait keeps polling until the send
        // button exists.
        waitFor("the review form") { runCatching { screen.view<View>(android.R.id.button1) }.isSuccess }
        // No rating, recommendation or comment is set, so the review goes out with no marks.
        screen.view<View>(android.R.id.button1).performClick()
        // The server's reason for the refusal is shown on the form.
        screen.waitForText("Marks are from 1 to 5")
        // Nothing was stored for the refused review.
        assertEquals(0, standIn.data.getAsJsonArray("clinicReviews").size())
    }
}
