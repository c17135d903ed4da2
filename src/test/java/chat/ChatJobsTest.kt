/*
 * Drives the app's chat screens under Robolectric against the StandInRule server. A user is signed
 * in by storing an id in UserLoggedIdStore before AppRootActivity is built. Later screens are
 * built from the intent the previous one started, taken with shadowOf(app).nextStartedActivity.
 * Results are checked twice: on screen through ScreenReader, and in the server's JSON data. The
 * root screen waits on the compose rule's idle state, while view-based screens are waited on by
 * advancing the main looper 16 ms per step.
 */
package chat

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.root.ScreenReader
import me.ondoc.patient.R
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.chats.text.settings.PatientChatRoomSettingsActivity
import me.ondoc.patient.ui.screens.chats.text.settings.PatientChatSettingsComplainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.AuthInteractor
import java.io.File
import server.StandInRule
import session.UserLoggedIdStore
import java.time.Duration

/** The chat jobs against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    /**
     * An empty compose rule starts no activity of its own; it is used only to wait for compose
     * content in the activities Robolectric builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use reads the complaints array from the server data as it is at that
     * moment.
     */
    private val complaints get() = standIn.data.getAsJsonObject("chats").getAsJsonArray("complaints")

    /** From the launcher activity, signed in, opens the complaint screen of [roomId] as the chat settings do. */
    private fun openComplaint(roomId: Long): Activity = open(PatientChatSettingsComplainActivity::class.java) {
        PatientChatSettingsComplainActivity.start(it, roomId)
    }

    private fun <A : Activity> open(screen: Class<A>, start: (Activity) -> Unit): A {
        // The id is stored before the root activity is built, so the root starts signed in.
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        start(Robolectric.buildActivity(AppRootActivity::class.java).setup().get())
        // nextStartedActivity takes the intent that start launched off the queue, and the screen
        // is built from it so its extras arrive.
        return Robolectric.buildActivity(screen, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** From the launcher activity, signed in: the Chats tab, [room]'s messages, its settings from the room's menu. */
    private fun openSettings(room: String): Activity {
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        // Each ScreenReader step waits for the compose rule to go idle.
        val screen = ScreenReader(root) { compose.waitForIdle() }
        screen.click("Chats")
        screen.click(room)
        var menu: android.view.Menu? = null
        // Searches every Toolbar in the root's view tree and polls until one has a visible
        // settings item. That item appears only once the room is shown.
        screen.waitFor("the room's settings in its menu") {
            menu = root.window.decorView.views().filterIsInstance<androidx.appcompat.widget.Toolbar>()
                .map { it.menu }.firstOrNull { it.findItem(R.id.action_settings)?.isVisible == true }
            menu != null
        }
        // Triggering the item starts the settings activity, whose intent is taken from the queue
        // next.
        menu!!.performIdentifierAction(R.id.action_settings, 0)
        return Robolectric.buildActivity(PatientChatRoomSettingsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Lazily walks the view and all its descendants, depth first, parent before children. For
     * example, a group holding A (with child A1) and then B yields the group, A, A1, B.
     */
    private fun View.views(): Sequence<View> = sequenceOf(this) +
        ((this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).views() } } ?: emptySequence())

    /**
     * Each wait step advances the main looper by 16 ms, which lets posted work and delays run.
     */
    private fun screen(activity: Activity) = ScreenReader(activity) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    /**
     * Checks the radio button whose id is category, types the reason, and presses the send item of
     * the options menu.
     */
    private fun complain(activity: Activity, category: Int, reason: String) {
        activity.findViewById<RadioButton>(category)!!.isChecked = true
        activity.findViewById<EditText>(R.id.fcsc_et_reason)!!.setText(reason)
        shadowOf(activity).clickMenuItem(R.id.action_send)
    }

    @Test
    fun theChatsTabListsTheRoomsWithTheirUnreadMessages() {
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        val screen = ScreenReader(root) { compose.waitForIdle() }
        screen.click("Chats")
        // Each expected text joins a room's name with its unread count, as the test name says.
        screen.waitForText("City clinic 2")
        screen.waitForText("Anna Petrova 1")
    }

    @Test
    fun aRoomFromTheChatsTabShowsItsMessagesAndSendsATextAndAFile() {
        val koin = GlobalContext.get()
        // Signs in through AuthInteractor so the stored id is the one the server returns for this
        // login.
        koin.get<UserLoggedIdStore>().setUserLoggedId(koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst().id)
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        val screen = ScreenReader(root) { compose.waitForIdle() }
        screen.click("Chats")
        screen.click("City clinic")
        screen.waitForText("Your visit is moved to Friday")
        // Re-reads room 7's messages from the server data on each call, for use inside the waits.
        val messages = { standIn.data.getAsJsonObject("chats").getAsJsonArray("messages").map { it.asJsonObject }.filter { it.get("roomId").asLong == 7L } }

        root.findViewById<EditText>(R.id.fcm_et_message)!!.setText("Can I come at 10?")
        val send = root.findViewById<View>(R.id.fcm_btn_send)!!
        // The button is clicked only after the typed text has enabled it.
        screen.waitFor("the send button enabled") { send.isEnabled }
        send.performClick()
        // The server must hold the text as sent by this user.
        screen.waitFor("the message stored") { messages().any { it.get("text").asString == "Can I come at 10?" && it.get("isFromMe").asBoolean } }
        screen.waitForText("Can I come at 10?")

        root.findViewById<View>(R.id.fcm_btn_add_attachment)!!.performClick()
        screen.waitFor("the file sources") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val picked = File(root.cacheDir, "referral.txt").apply { writeText("referral to the clinic") }
        // Answers that pending request with RESULT_OK and the Uri of a file written to the cache
        // directory.
        shadowOf(root).receiveResult(shadowOf(root).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Waits for a message in room 7 that carries exactly one file.
        screen.waitFor("the file sent in the room") { messages().any { it.getAsJsonArray("files")?.size() == 1 } }
        // The sent file's row shows its name.
        screen.waitForText("referral.txt")
    }

    @Test
    fun anImageWhoseThumbnailFailsToLoadShowsTheErrorPictureInsteadOfTheProgress() {
        // Adds message 4 to room 7, with an image at a file URL that has no file behind it. It is
        // added before the root is built, so the room loads it.
        standIn.data.getAsJsonObject("chats").getAsJsonArray("messages").add(com.google.gson.JsonParser.parseString(
            """{"id": 4, "roomId": 7, "hash": "m4", "text": "", "creationTime": 1765800060000, "isFromMe": false, "isRead": true,
               "author": {"id": 7, "name": "City clinic"}, "files": [{"id": 40, "type": "image", "url": "file:///missing/scan.png"}]}""",
        ))
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        val root = Robolectric.buildActivity(AppRootActivity::class.java).setup().get()
        val screen = ScreenReader(root) { compose.waitForIdle() }
        screen.click("Chats")
        screen.click("City clinic")
        // True when any view in the tree has this id and is shown, which also requires its
        // ancestors to be visible.
        val shown = { id: Int -> root.window.decorView.views().any { it.id == id && it.isShown } }
        screen.waitFor("the image's error picture") { shown(R.id.itch_iv_image) && !shown(R.id.itch_progress_image) }
    }

    @Test
    fun theChatSettingsShowTheRoomAndStoreTheNotificationsSwitch() {
        val activity = openSettings("Anna Petrova")
        val switch = activity.findViewById<SwitchCompat>(R.id.fcs_notifications_switch)!!
        screen(activity).waitForText("Anna Petrova")
        // A checked and enabled switch marks the room's settings as loaded, so the click below
        // acts on loaded data.
        screen(activity).waitFor("the room's settings loaded") { switch.isChecked && switch.isEnabled }
        switch.performClick()
        // The second room in the server's rooms array; after the click, its notificationsEnabled
        // must turn false.
        val room = standIn.data.getAsJsonObject("chats").getAsJsonArray("rooms")[1].asJsonObject
        screen(activity).waitFor("the switch stored on the server") { !room.get("notificationsEnabled").asBoolean }
    }

    @Test
    fun aComplaintAboutAChatRoomReachesTheServerAndClosesTheScreen() {
        // The room's settings offer the complaint.
        val settings = openSettings("City clinic")
        val complainRow = settings.findViewById<View>(R.id.fcs_tv_complain)!!
        screen(settings).waitForText("City clinic")
        // The complaint row is clicked only once it is enabled, after the settings have loaded.
        screen(settings).waitFor("the settings loaded") { complainRow.isEnabled }
        complainRow.performClick()
        val activity = Robolectric.buildActivity(PatientChatSettingsComplainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        complain(activity, R.id.fcsc_rb_spam, "Adverts")
        screen(activity).waitFor("the complaint sent and the screen closed") { activity.isFinishing }
        // single() fails unless exactly one complaint was stored.
        val complaint = complaints.single().asJsonObject
        assertEquals(7L, complaint.get("roomId").asLong)
        assertEquals("spam", complaint.get("status").asString)
        assertEquals("Adverts", complaint.get("reason").asString)
    }

    @Test
    fun anOtherComplaintNeedsAReasonAndARefusedOneLeavesTheInputsOpen() {
        val activity = openComplaint(7)
        // The unknown category with an empty reason is stopped on the screen with a prompt, and
        // nothing is sent.
        complain(activity, R.id.fcsc_rb_unknown, "")
        screen(activity).waitForText("Tell us what happened")
        assertEquals(0, complaints.size())

        // Room 99 is expected to be refused by the server, so the screen must re-enable its inputs
        // and stay open.
        val unknownRoom = openComplaint(99)
        complain(unknownRoom, R.id.fcsc_rb_spam, "")
        val reason = unknownRoom.findViewById<EditText>(R.id.fcsc_et_reason)!!
        screen(unknownRoom).waitFor("the inputs open again after the refusal") { reason.isEnabled && !unknownRoom.isFinishing }
        assertTrue(complaints.isEmpty)
    }
}
