package confirmphone

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore

/** The second opinion asks for the phone, which a code sent to it confirms. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ConfirmPhoneJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private val user get() = standIn.data.getAsJsonArray("users")[0].asJsonObject
    private val stepsLeft get() = standIn.data.getAsJsonObject("opinion").getAsJsonArray("confirmationStepsLeft")
    private val sentCode get() = standIn.data.getAsJsonObject("phoneChanges").getAsJsonObject("1").get("code").asString

    @Before
    fun setUp() {
        // The health screen offers a second opinion, and the server wants the phone confirmed first.
        val widget = JsonObject().apply {
            addProperty("type", "OPINION_EVENT")
            add("opinion", JsonObject().apply {
                addProperty("id", 0)
                addProperty("status", "NEW")
                add("actions", JsonArray().apply { add("CREATE") })
            })
        }
        standIn.data.getAsJsonObject("health").getAsJsonArray("actualWidgets").set(0, widget)
        // The widget shows the patient's second opinion as the server answers it.
        standIn.data.getAsJsonObject("health").add("opinion", widget.get("opinion"))
        stepsLeft.add("PHONE")
        val koin = GlobalContext.get()
        val signedIn = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(signedIn.id)
        Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        waitForText("Hello, Anna")
        tap("Request")
        waitForText("Phone number")
        compose.onNode(hasSetTextAction()).performTextInput("9005550011")
        tap("Continue")
        waitForText("We sent a code to +79005550011")
    }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) {
            // The health screen shows its first load after a pause on the main looper's clock.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
        }

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    private fun enterCode(code: String) {
        compose.onNode(hasSetTextAction()).performTextInput(code)
        // Confirm is tapped once the field shows the code.
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction() and hasText(code)).fetchSemanticsNodes().isNotEmpty() }
        tap("Confirm")
    }

    @Test
    fun theCodeSentToTheNewPhoneConfirmsItAndTheFlowGoesOn() {
        enterCode(sentCode)
        // The server keeps the phone and wants nothing more; the flow goes on to the terms.
        waitForText("Terms of the second opinion")
        assertEquals("+79005550011", user.get("phone").asString)
        assertEquals(0, stepsLeft.size())
    }

    @Test
    fun aWrongCodeIsRefusedAndANewCodeCanBeSent() {
        val old = sentCode
        val wrong = if (old == "10000") "10001" else "10000"
        enterCode(wrong)
        waitForText("Wrong code")
        assertEquals("+79001234567", user.get("phone").asString)
        tap("Send a new code")
        // Once the new code is sent, the field is editable again and cleared for it; the new code confirms the phone.
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction() and !hasText(wrong)).fetchSemanticsNodes().isNotEmpty() }
        enterCode(sentCode)
        waitForText("Terms of the second opinion")
        assertEquals("+79005550011", user.get("phone").asString)
    }
}
