package medical

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.navigation2.Navigator
import com.google.gson.JsonObject
import java.time.Duration
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.doctors.profile.DoctorSpecializationSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.AuthInteractor
import server.ApiStandIn
import session.UserLoggedIdStore

/** The medical card's edit screens as the signed-in patient of the seed sees them. */
internal class MedicalCardScreens(private val compose: ComposeTestRule, private val standIn: ApiStandIn) {
    private val koin get() = GlobalContext.get()
    private var activity: Activity? = null

    /** The app's launcher activity the screens show in (what they start for a result is started from it). */
    val root: Activity get() = checkNotNull(activity)

    fun signIn() {
        val user = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        koin.get<UserLoggedIdStore>().setUserLoggedId(user.id)
    }

    /**
     * Opens [destination] with the app's navigator, starting the app at its launcher activity first.
     * A saved record's screen finishes the activity, which Robolectric keeps running.
     */
    fun open(destination: Destination): MedicalCardScreens {
        if (activity == null) activity = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        compose.waitForIdle()
        compose.runOnUiThread { koin.get<Navigator<Destination>>(Destination.qualifier()).forwardTo(destination) }
        return this
    }

    fun <V : View> view(id: Int): V {
        waitFor("view $id") { views().any { it.id == id && it.isShown } }
        @Suppress("UNCHECKED_CAST")
        return views().last { it.id == id && it.isShown } as V
    }

    /** Waits for the screen holding view [id] to close (a saved form goes back on the server's answer). */
    fun gone(id: Int) = waitFor("view $id gone") { views().none { it.id == id && it.isShown } }

    fun type(id: Int, text: String) = view<TextView>(id).setText(text)

    /** The shown text view that reads [text], once it shows. */
    fun text(text: String): TextView {
        waitFor("the text \"$text\"") { views().any { it is TextView && it.isShown && it.text.toString() == text } }
        return views().last { it is TextView && it.isShown && it.text.toString() == text } as TextView
    }

    /** Taps the doctor row [id], picks [doctor] in the doctor search it opens and waits for the row to show the doctor. */
    fun pickDoctor(id: Int, doctor: String) {
        view<View>(id).performClick()
        waitFor("the doctors to pick from") { compose.onAllNodesWithText(doctor).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(doctor).performClick()
        waitFor("the picked doctor") { view<TextView>(id).text.contains(doctor) }
    }

    /**
     * Taps the specialization row [id]: the doctor's specialization picker it starts offers the
     * [offered] specializations; [specialization] picked there comes back and shows on the row.
     */
    fun pickSpecialization(id: Int, specialization: String, offered: Int) {
        view<View>(id).performClick()
        val started = shadowOf(root).nextStartedActivityForResult
        assertEquals(DoctorSpecializationSearchActivity::class.java.name, started.intent.component?.className)
        val picker = Robolectric.buildActivity(DoctorSpecializationSearchActivity::class.java, started.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(android.R.id.list)!!
        waitFor("the doctor's $offered specializations") { list.adapter?.itemCount == offered && list.childCount == offered }
        (0 until list.childCount).map { list.getChildAt(it) }.single { row -> all(row).any { it is TextView && it.text.toString() == specialization } }.performClick()
        waitFor("the picked specialization") { shadowOf(picker).resultCode == Activity.RESULT_OK }
        shadowOf(root).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        waitFor("the specialization shown") { view<TextView>(id).text.toString() == specialization }
    }

    /** Taps the screen's toolbar action [id]. */
    fun tapAction(id: Int) {
        shadowOf(activity).clickMenuItem(id)
        idle()
    }

    /** Confirms the question the screen shows. */
    fun confirm() {
        waitFor("a question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The seed's medical card records of [list] as the server holds them now. */
    fun stored(list: String): List<JsonObject> = synchronized(standIn.data) {
        standIn.data.getAsJsonObject("medicalCard").getAsJsonArray(list).map { it.asJsonObject.deepCopy() }
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        compose.waitForIdle()
    }

    /** Runs the main thread until [condition] holds (the server answers on other threads). */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("Timed out waiting for $what; the screen shows ${views().filter { it is TextView && it.isShown }.map { (it as TextView).text }}")
    }

    private fun views(): List<View> = activity?.window?.decorView?.let { all(it) }.orEmpty()

    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
}
