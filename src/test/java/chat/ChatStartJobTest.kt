/*
 * Checks two ways a chat with a clinic starts: from the Chats tab's New chat button, and from the
 * insurance program's chat button. Both lead to the ChatWelsaVioActivity clinic search and then to
 * PatientChatMessagesActivity. Each next screen is built from the intent the last one started. The
 * room is checked both in the server's JSON data and in the chat_id extra of the intent that opens
 * it.
 */
package chat

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import org.robolectric.shadows.ShadowDialog
import repository.InsuranceCertificateEndpoints
import repository.InsuranceCertificateRequest
import retrofit2.Retrofit
import settings.SettingsScreens
import java.time.LocalDate
import java.time.ZoneOffset
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.root.ScreenReader
import me.ondoc.patient.R
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.chats.text.messages.PatientChatMessagesActivity
import me.ondoc.patient.ui.screens.chats.text.search.ChatWelsaVioActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import session.UserLoggedIdStore
import java.time.Duration

/** A chat started from the Chats tab, or from the insurance program's chat button, with a clinic found by the clinic search. */
@RunWith(RobolectricTestRunner::class)
class ChatStartJobTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun newChatFindsTheClinicsWithChatsAndAPickedOneOpensItsNewRoom() {
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        ScreenReader(root) { compose.waitForIdle() }.apply { click("Chats"); click("New chat") }
        // Takes the intent the New chat click started, so the search screen is built with it.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ChatWelsaVioActivity::class.java.name, started.component!!.className)
        val search = Robolectric.buildActivity(ChatWelsaVioActivity::class.java, started).setup().get()
        val screen = ScreenReader(search) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        val list = search.findViewById<RecyclerView>(android.R.id.list)!!
        // Reads the first text of each row the RecyclerView currently holds as a child, in order.
        val names = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(android.R.id.text1)!!.text.toString() } }
        // The expected list is exact, so both clinics must appear in this order.
        screen.waitFor("both clinics found") { names() == listOf("City Clinic", "City Clinic North") }
        // A typed query narrows the search on the server.
        search.findViewById<EditText>(R.id.search_et_query)!!.setText("north")
        screen.waitFor("the query's clinic alone") { names() == listOf("City Clinic North") }
        val rooms = server.standIn.data.getAsJsonObject("chats").getAsJsonArray("rooms")
        // After the query, the first row is City Clinic North.
        list.getChildAt(0).performClick()
        // (The stand-in adds the room on its own thread: a read that meets the write is tried again.)
        screen.waitFor("the clinic's room made on the server") { runCatching { rooms.any { it.asJsonObject.get("profileId").asLong == 8L } }.getOrDefault(false) }
        // The new room is the one of type clinic for profile 8, the profile the click is expected
        // to produce.
        val roomId = rooms.map { it.asJsonObject }.first { it.get("profileId").asLong == 8L && it.get("type").asString == "clinic" }.get("id").asLong
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        screen.waitFor("the room opened") { shadowOf(app).peekNextStartedActivity()?.component?.className == PatientChatMessagesActivity::class.java.name }
        val opened = shadowOf(app).nextStartedActivity
        // A missing extra reads as -1, which fails the comparison.
        assertEquals(roomId, opened.getLongExtra("extra::chat_id", -1L))
        // The new clinic room opens, empty.
        ScreenReader(Robolectric.buildActivity(PatientChatMessagesActivity::class.java, opened).setup().get()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }.waitForText("Write to the clinic: no messages yet")
    }

    @Test
    fun theInsuranceProgramsChatButtonOffersWhomToWriteToAndTheClinicsChatOpens() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        // Connects the insurance certificate straight through the Retrofit endpoint. The birth
        // date is sent as the epoch milliseconds of its UTC start of day. blockingGet waits for
        // the answer before the UI is built.
        GlobalContext.get().get<Retrofit>().create(InsuranceCertificateEndpoints::class.java)
            .connectCertificate(InsuranceCertificateRequest("DMS-2026-0042", LocalDate.of(1985, 4, 12).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())).blockingGet()
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        val screen = ScreenReader(root) { compose.waitForIdle() }
        screen.click("Menu")
        // Scrolls the scrollable compose node until the Insurance program entry is reached, so it
        // can be clicked.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Insurance program"))
        screen.click("Insurance program")
        // The safe call with == true keeps waiting while the button is not in the tree yet.
        screen.waitFor("the program's chat button") { root.findViewById<View>(R.id.fiapd_btn_chat)?.isShown == true }
        root.requireViewById<View>(R.id.fiapd_btn_chat).performClick()
        screen.waitFor("whom to write to") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val targets = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The dialog's adapter items must be exactly these two, in this order.
        assertEquals(listOf("Chat with a doctor", "Chat with the clinic"), (0 until targets.count).map { targets.adapter.getItem(it).toString() })
        // Index 1 picks Chat with the clinic.
        targets.performItemClick(null, 1, 1)

        // The clinic's chat: the clinic search, then the clinic's room.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ChatWelsaVioActivity::class.java.name, started.component!!.className)
        val search = Robolectric.buildActivity(ChatWelsaVioActivity::class.java, started).setup().get()
        val list = search.findViewById<RecyclerView>(android.R.id.list)!!
        val found = ScreenReader(search) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        found.waitForText("City Clinic")
        // The first row is City Clinic.
        list.getChildAt(0).performClick()
        found.waitFor("the room opened") { shadowOf(app).peekNextStartedActivity()?.component?.className == PatientChatMessagesActivity::class.java.name }
        // Picking it is expected to open room 7.
        assertEquals(7L, shadowOf(app).nextStartedActivity.getLongExtra("extra::chat_id", -1L))
    }
}
