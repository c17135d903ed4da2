package app.helpdesk

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import model.UploadedListItem
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import android.widget.LinearLayout
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInRule
import settings.SettingsScreens
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** The help desk's tickets from the app's start, a ticket's details and a reply to it, a new ticket with a picture. */
@RunWith(RobolectricTestRunner::class)
class HelpDeskJobTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    /**
     * An empty compose rule starts no activity itself; SettingsScreens.openSettings launches the
     * screens with it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Runs after each test so the next one does not start with the previous test's screens still
     * open.
     */
    @After
    fun tearDown() = SettingsScreens.close()

    /** The menu's settings, their feedback row (the support), its "My help desk tickets". */
    private fun openTickets(): Activity {
        val screen = SettingsScreens.openSettings(compose)
        screen.waitForText("Feedback")
        // The feedback row is a classic view, not a compose node, so it is found by id and clicked
        // directly.
        screen.view<View>(app.R.id.llFeedback).performClick()
        screen.waitForText("My help desk tickets")
        screen.view<View>(R.id.fps_btn_tickets).performClick()
        screen.waitForText("Cannot see my test results · open")
        return screen
    }

    @Test
    fun aTicketOpensWithItsRepliesAndItsReplySheetSendsAnAnswerWithAFile() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = openTickets()
        // Clicks the first ticket row; the reply is later looked for among the replies of
        // helpDeskIssues[0].
        screen.view<LinearLayout>(R.id.fil_ll_issues).getChildAt(0).performClick()
        screen.waitForText("Support: We are looking into it.")
        // The reply action opens the reply sheet: a text and a file from the gallery.
        screen.view<View>(R.id.fid_btn_reply).performClick()
        lateinit var sheet: Dialog
        // Polls until the latest dialog holds the reply field and keeps that dialog in sheet,
        // because the file chooser opened next becomes the latest dialog.
        SettingsScreens.waitFor("the reply sheet") { ShadowDialog.getLatestDialog()?.also { sheet = it }?.findViewById<View>(R.id.etAddReply) != null }
        sheet.findViewById<EditText>(R.id.etAddReply)!!.setText("Thank you")
        sheet.tap("Add file")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val scan = File(screen.cacheDir, "scan.pdf").apply { writeText("scan bytes") }
        // Robolectric starts no real activity; the gallery request is taken from the shadow and
        // answered with RESULT_OK and the file's URI.
        val request = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(scan)))
        // Uploaded, the file is a document row and the answer can be sent.
        val send = sheet.findViewById<View>(R.id.btnPrimaryActionButton)!!
        val list = sheet.findViewById<RecyclerView>(R.id.refreshAttachmentsControlView)!!
        // The adapter's view type for a document row is compared against Document's index among
        // AttachedListItem's sealed subclasses.
        val document = model.AttachedListItem::class.sealedSubclasses.indexOf(model.AttachedListItem.Document::class)
        SettingsScreens.waitFor("the file uploaded") {
            // Idling the main looper on every poll delivers the upload's posted results; without
            // it the row and the enabled button would never appear.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            (0 until list.adapter!!.itemCount).any { list.adapter!!.getItemViewType(it) == document } && send.isEnabled
        }
        send.performClick()

        screen.waitForText("You: Thank you")
        // The newest reply is the last one in the first issue's replies array.
        val reply = standIn.data.getAsJsonArray("helpDeskIssues")[0].asJsonObject.getAsJsonArray("replies").last().asJsonObject
        assertEquals("Thank you", reply["text"].asString)
        val sent = reply.getAsJsonArray("files").single().asJsonObject
        // single fails if no stored file, or more than one, has the sent file's id, so the upload
        // is stored exactly once.
        val file = standIn.data.getAsJsonObject("medicalCard").getAsJsonArray("files").map { it.asJsonObject }.single { it["id"] == sent["id"] }
        assertEquals("scan bytes" to "SUPPORT", file["content"].asString to file["target"].asString)
        // The sent file's name must also show on the ticket's screen.
        screen.waitForText(sent["name"].asString)
    }

    /** Taps the view showing [text] in the dialog, once laid out (nothing draws the dialog's window here). */
    private fun Dialog.tap(text: String) {
        // Nothing lays this window out in the test, so views must be measured and placed before
        // findViewsWithText can find them.
        val decor = window!!.decorView
        fun found() = ArrayList<View>().also { decor.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        SettingsScreens.waitFor("\"$text\" in the form") {
            // The width is exactly 1080 and the height at most 2400, which is enough room for the
            // form's rows to be laid out.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST))
            decor.layout(0, 0, decor.measuredWidth, decor.measuredHeight)
            found().isNotEmpty()
        }
        // The search runs again after the wait, and the first view carrying the text is clicked.
        found().first().performClick()
    }

    @Test
    fun aNewTicketWithAPictureIsSentFromTheSupportAndListed() {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = openTickets()
        screen.view<View>(R.id.fil_btn_new).performClick()
        lateinit var sheet: Dialog
        // Keeps the form's dialog, found by its subject field, before the chooser replaces it as
        // the latest dialog.
        SettingsScreens.waitFor("the new ticket's form") { ShadowDialog.getLatestDialog()?.also { sheet = it }?.findViewById<View>(R.id.subjectInput) != null }
        sheet.findViewById<EditText>(R.id.subjectInput)!!.setText("Printer broke")
        sheet.findViewById<EditText>(R.id.messageInput)!!.setText("The receipt printer is broken.")
        // A picture from the gallery.
        sheet.tap("Add file")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val picture = File(screen.cacheDir, "receipt.jpg").apply { writeText("picture bytes") }
        val request = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Uploaded, the picture moves into the pictures' strip.
        val image = UploadedListItem::class.sealedSubclasses.indexOf(UploadedListItem.Image::class)
        // Re-measures the sheet on each poll so RecyclerViews filled after the upload are laid out
        // with their rows.
        SettingsScreens.waitFor("the picture uploaded") {
            val decor = sheet.window!!.decorView as ViewGroup
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST))
            decor.layout(0, 0, decor.measuredWidth, decor.measuredHeight)
            // Skips attachmentsList and looks for an image row in any other RecyclerView, which
            // the picture moves into once it is uploaded.
            decor.descendants.filterIsInstance<RecyclerView>().filter { it.id != R.id.attachmentsList }
                .any { strip -> (0 until strip.adapter!!.itemCount).any { strip.adapter!!.getItemViewType(it) == image } }
        }
        sheet.findViewById<View>(R.id.submitButton)!!.performClick()

        screen.waitForText("Printer broke · open")
        // The new issue is found by its subject; single also fails if that subject was stored
        // twice.
        val stored = standIn.data.getAsJsonArray("helpDeskIssues").map { it.asJsonObject }.single { it["subject"].asString == "Printer broke" }
        // The issue's fileId links it to the medical card file whose content and target are
        // checked.
        val file = standIn.data.getAsJsonObject("medicalCard").getAsJsonArray("files").map { it.asJsonObject }.single { it["id"] == stored["fileId"] }
        assertEquals("picture bytes" to "SUPPORT", file["content"].asString to file["target"].asString)
    }
}
