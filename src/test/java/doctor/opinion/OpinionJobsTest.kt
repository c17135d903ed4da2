package doctor.opinion

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.flow.EmptyStepOutput
import app.flow.FlowStepOutputsRegistry
import app.flow.FlowStepWithOutput
import app.navigation.compose.toRoute
import app.navigation2.Navigator
import belsatra.toDestination
import booking.core.BelsaTraFlowInteractor
import booking.core.BookingStep
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import me.ondoc.patient.core.navigation.Destination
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
import server.StandInRule

/** The second opinion's job, from the launcher activity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OpinionJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private val opinion get() = standIn.data.getAsJsonObject("opinion")

    @Before
    fun setUp() {
        // The health screen offers to request a second opinion.
        val widget = JsonObject().apply {
            addProperty("type", "OPINION_EVENT")
            add("opinion", JsonObject().apply {
                addProperty("id", 0)
                addProperty("status", "NEW")
                add("actions", JsonArray().apply { add("CREATE") })
            })
        }
        standIn.data.getAsJsonObject("health").getAsJsonArray("actualWidgets").apply { set(0, widget) }
        // The widget shows the patient's second opinion as the server answers it.
        standIn.data.getAsJsonObject("health").add("opinion", widget.get("opinion"))
        Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        waitForText("My appointments")
    }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) {
            // The health screen shows its first load after a pause on the main looper's clock.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
        }

    private fun waitForNoText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    @Test
    fun theRequestFromHomeShowsTheClinicGroupsTermsWhichTheServerStoresAsAccepted() {
        // The ECG's opinion is given by two doctors: the patient picks one.
        opinion.getAsJsonArray("services")[1].asJsonObject.getAsJsonArray("doctors").add(12)
        tap("Request")
        waitForText("Terms of the second opinion")
        waitForText("The second opinion is given on the documents you send.")
        tap("Accept")
        waitForText("Do you accept the terms of the second opinion?")
        tap("Confirm")
        // Accepted: the server has no terms left for the group and the terms screen closes.
        compose.waitUntil(30_000) { opinion.getAsJsonObject("stepsLeft").getAsJsonArray("7").isEmpty }
        waitForNoText("Terms of the second opinion")
        // The group's specializations follow (the second opinion's step), found by the typed text; the picked one goes on to the request.
        waitForText("Radiology")
        compose.onNode(hasSetTextAction()).performTextReplacement("card")
        waitForNoText("Radiology")
        waitForText("Cardiology")
        tap("Cardiology")
        waitForText("Choose the doctor")
        waitForText("Boris Orlov")
        tap("Anna Petrova")
        waitForText("Request sent")
        assertEquals(12L, opinion.getAsJsonArray("requests").single().asJsonObject.get("doctorId").asLong)
    }

    @Test
    fun twoClinicGroupsGiveTheOpinionTheOnePickedHasItsTermsShown() {
        opinion.getAsJsonArray("clinicGroups").add(JsonObject().apply {
            addProperty("id", 8); addProperty("name", "Heart centre"); add("doctors", JsonArray().apply { add(12) })
        })
        opinion.getAsJsonObject("stepsLeft").add("8", JsonArray().apply { add("TERMS") })
        opinion.getAsJsonObject("terms").add("8", JsonObject().apply { addProperty("text", "<p>The heart centre answers in three days.</p>") })
        tap("Request")
        waitForText("Second opinion centre")
        tap("Heart centre")
        waitForText("The heart centre answers in three days.")
    }

    @Test
    fun aFreeServiceIsRequestedAtOnceAndTheSuccessScreenLeadsToTheChat() {
        // The flow after the patient picked the specialization.
        val registry = FlowStepOutputsRegistry(emptyList())
            .withStepOutput(FlowStepWithOutput(BookingStep.FlowStart, BookingStep.FlowStart.FlowStartOutput(null, null, Destination.AppRoot::class.toRoute())))
            .withStepOutput(FlowStepWithOutput(BookingStep.IxbeDex, BookingStep.IxbeDex.IxbeDexOutput(7)))
            .withStepOutput(FlowStepWithOutput(BookingStep.AcceptTerms, EmptyStepOutput))
        val next = runBlocking {
            GlobalContext.get().get<BelsaTraFlowInteractor>().nextStep(
                registry,
                FlowStepWithOutput(BookingStep.SelectSpecialization, BookingStep.SelectSpecialization.SelectSpecializationOutput("Cardiology", 6)),
            ).getOrThrow()
        }
        // The only service and its only doctor are taken; the service is free, so it is requested.
        val stored = opinion.getAsJsonArray("requests").single().asJsonObject
        assertEquals(14L, stored.get("doctorId").asLong)
        assertEquals(32L, stored.get("serviceId").asLong)

        val navigator = GlobalContext.get().get<Navigator<Destination>>(Destination.qualifier())
        compose.runOnUiThread { navigator.forwardTo(next.toDestination()) }
        waitForText("Boris Orlov")
        waitForText("Cardiologist")
        waitForText("Second opinion on an ECG")
        waitForText("Request sent")
        tap("Write to the doctor")
        // The chat room is found and its messages open where the flow started, the success screen gone.
        waitForNoText("Request sent")
    }
}
