/*
 * Exercises the family settings on Robolectric against the server the rule starts. It covers
 * adding a family profile, moving a profile to an account of its own, and accepting or declining a
 * shared profile. openFamily signs in and waits until both lists show their rows. tapInRow finds a
 * row by its name text and clicks the button in that row with the given label. Screens that the
 * app opens as new activities are built by hand from the started intent, because Robolectric
 * records those intents without launching them. Each outcome is checked in the server's JSON data,
 * polled with SettingsScreens.waitFor because the server answers on other threads.
 */
package settings

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInRule
import settings.SettingsScreens.view
import settings.SettingsScreens.waitForText

/** Family accounts and a shared profile accepted or rejected, from the family settings. */
@RunWith(RobolectricTestRunner::class)
class FamilyJobsTest {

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
     * Reads the server's familyRelations fresh on each call, so polling conditions see every
     * change.
     */
    private fun relations(): List<JsonObject> = standIn.data.getAsJsonArray("familyRelations").map { it.asJsonObject }

    private fun openFamily(): Activity {
        SettingsScreens.signIn("+79001234567", "Secret-pass-1")
        val screen = SettingsScreens.openSettings(compose)
        screen.waitForText("Family access")
        screen.view<View>(app.R.id.fs_btn_family).performClick()
        // The first name is in the own-accounts list and the second in the shared list, where the
        // tests below tap them. Waiting for both makes sure both lists have rows.
        screen.waitForText("Smirnov Mark")
        screen.waitForText("Ivanova Olga")
        return screen
    }

    /** The button labelled [label] in the row of [name] of the list [listId]. */
    private fun Activity.tapInRow(listId: Int, name: String, label: String) {
        val list = view<RecyclerView>(listId)
        // Only rows currently attached to the RecyclerView are searched, so the row must already
        // be laid out. first throws if no row has the name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { row ->
            row.findViewById<android.widget.TextView>(familyui.R.id.ifa_tv_name)!!.text.toString() == name
        }
        // The button whose text equals label is clicked. The !! fails if a row lacks any of the
        // three button ids.
        listOf(familyui.R.id.ifa_btn_first, familyui.R.id.ifa_btn_second, familyui.R.id.ifa_btn_third)
            .map { row.findViewById<Button>(it)!! }.first { it.text.toString() == label }.performClick()
    }

    /** The activity the app started last, set up. */
    private fun startedActivity(type: Class<out Activity>): Activity {
        // Takes the next intent from Robolectric's queue of started activities. The intent must
        // name the expected activity class, or the test fails.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        // setup() runs create, start, post-create, resume and visible. The returned activity
        // therefore has its views in place to be searched.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * zip stops at the shorter list. Fewer texts leave the later fields untouched, and texts
     * beyond the fourth are ignored.
     */
    private fun Activity.fill(vararg texts: String) {
        listOf(familyui.R.id.ff_et_first, familyui.R.id.ff_et_second, familyui.R.id.ff_et_third, familyui.R.id.ff_et_fourth)
            .zip(texts).forEach { (id, text) -> view<EditText>(id).setText(text) }
        view<View>(familyui.R.id.ff_btn_send).performClick()
    }

    @Test
    fun aFamilyProfileIsAddedAndAnotherGetsAnAccountOfItsOwn() {
        val screen = openFamily()
        screen.view<View>(familyui.R.id.ffs_ib_add_account).performClick()
        // The add form opens inside the same activity. idle lays it out before its heading is
        // looked for.
        SettingsScreens.idle()
        screen.waitForText("Add a family profile")
        val form = screen
        // The third field is set empty on purpose. The fourth holds a date in year-month-day form.
        listOf(familyui.R.id.ff_et_first, familyui.R.id.ff_et_second, familyui.R.id.ff_et_third, familyui.R.id.ff_et_fourth)
            .zip(listOf("Lev", "Smirnov", "", "2020-02-20")).forEach { (id, text) -> form.view<EditText>(id).setText(text) }
        form.view<View>(familyui.R.id.ff_btn_send).performClick()
        // The new profile is matched on the server by its first name alone.
        SettingsScreens.waitFor("the profile added") {
            standIn.data.getAsJsonArray("patients").any { it.asJsonObject.get("name").asString == "Lev" }
        }
        screen.waitForText("Smirnov Lev")

        // Moving a profile to its own account starts a separate activity. startedActivity checks
        // that activity's class and builds it.
        screen.tapInRow(familyui.R.id.ffs_rv_my_accounts, "Smirnov Mark", "Move to an account of its own")
        val createAccount = startedActivity(me.ondoc.patient.ui.screens.family.editing.CreateFamilyAccountActivity::class.java)
        // Only the first field gets a value: the login the server is then expected to hold for the
        // new user.
        createAccount.fill("mark@example.org")
        SettingsScreens.waitFor("the account created") {
            standIn.data.getAsJsonArray("users").any { it.asJsonObject.get("login").asString == "mark@example.org" }
        }
    }

    @Test
    fun aSharedProfileIsAccepted() {
        val screen = openFamily()
        screen.tapInRow(familyui.R.id.ffs_rv_shared_accounts, "Ivanova Olga", "Accept")
        val accept = startedActivity(me.ondoc.patient.ui.screens.family.accept.AcceptSharedProfileActivity::class.java)
        // idle lets the accept screen fill in its text before that text is read.
        SettingsScreens.idle()
        assertTrue(accept.view<android.widget.TextView>(familyui.R.id.ff_tv_text).text.contains("Ivanova Olga"))
        accept.view<View>(familyui.R.id.ff_btn_send).performClick()
        // Relation 102 must become confirmed. If the relation disappears, first throws inside the
        // poll and fails the test.
        SettingsScreens.waitFor("the profile accepted") { relations().first { it.get("id").asLong == 102L }.get("isConfirmed").asBoolean }
    }

    @Test
    fun aSharedProfileIsRejected() {
        val screen = openFamily()
        screen.tapInRow(familyui.R.id.ffs_rv_shared_accounts, "Ivanova Olga", "Decline")
        // Declining opens no extra screen. The relation must vanish from the server first, and
        // then the row from the list.
        SettingsScreens.waitFor("the profile rejected") { relations().none { it.get("id").asLong == 102L } }
        SettingsScreens.waitFor("the row gone") { "Ivanova Olga" !in with(SettingsScreens) { screen.texts() } }
    }
}
