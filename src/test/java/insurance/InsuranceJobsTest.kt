/*
 * Drives the app from its launcher activity under Robolectric to connect an insurance certificate
 * through the side menu. The test signs in through Koin's AuthInteractor and stores the user id
 * before it builds AppRootActivity, so the root screen starts signed in. ScreenReader, given a
 * compose idle step, waits for texts and views. openInsuranceProgram is used both before and after
 * the certificate is connected. The activity controller is kept in a field so that tearDown can
 * take it through pause, stop and destroy.
 */
package insurance

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import app.root.ScreenReader
import androidx.fragment.app.FragmentManager
import com.google.android.material.R as MaterialR
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import me.ondoc.patient.ui.screens.insurance.clinics.ClinicsSearchResultsActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import repository.AuthInteractor
import server.StandInRule
import session.UserLoggedIdStore

/** From the launcher activity: the menu's insurance program, the certificate's form, the active program's details. */
@RunWith(RobolectricTestRunner::class)
class InsuranceJobsTest {

    /**
     * An empty compose rule hosts no content of its own; it only gives waitForIdle and node
     * queries over whichever activity the test builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    /**
     * Holds the launcher activity between the test and tearDown, which ends its lifecycle.
     */
    private lateinit var activity: ActivityController<AppRootActivity>

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
    }

    private fun openInsuranceProgram(screen: ScreenReader) {
        screen.click("Menu")
        screen.waitForText("Settings")
        // The item lies below the visible part of the menu, so the scrollable node is scrolled to
        // the item's text before the click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Insurance program"))
        screen.click("Insurance program")
    }

    @Test
    fun aWrongCertificateIsRefusedAndTheConnectedOneShowsItsProgram() {
        val koin = GlobalContext.get()
        val user = koin.get<AuthInteractor>().signIn("+79001234567", "Secret-pass-1").blockingFirst()
        // Stored before the activity is built, so the app starts with this user signed in.
        koin.get<UserLoggedIdStore>().setUserLoggedId(user.id)
        activity = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val root = activity.get()
        val screen = ScreenReader(root) { compose.waitForIdle() }
        screen.waitForText("Health")
        // The side menu's "Insurance program" item (its last row: scrolled to).
        openInsuranceProgram(screen)
        // The form is found in the classic view tree by id, so the wait checks findViewById rather
        // than compose nodes.
        screen.waitFor("the certificate's form") { root.findViewById<View>(app.R.id.ficc_btn_connect) != null }
        root.requireViewById<EditText>(app.R.id.ficc_et_certificate_number).setText("DMS-0000")
        root.requireViewById<View>(app.R.id.ficc_btn_connect).performClick()
        screen.waitForText("No insurance certificate with the number DMS-0000")

        // The owner's birth date, typed in the date picker's text field (its keyboard mode), then the right number.
        root.requireViewById<View>(app.R.id.datePickerBtn).performClick()
        // Searches the fragment tree depth first, because the date picker can sit in a child
        // fragment manager rather than in the activity's own.
        fun FragmentManager.picker(): MaterialDatePicker<*>? =
            fragments.firstNotNullOfOrNull { it as? MaterialDatePicker<*> ?: it.childFragmentManager.picker() }
        screen.waitFor("the date picker") { root.supportFragmentManager.picker()?.dialog?.isShowing == true }
        val dialog = root.supportFragmentManager.picker()!!.requireDialog()
        // The header toggle switches the picker from its calendar to text input.
        dialog.requireViewById<View>(MaterialR.id.mtrl_picker_header_toggle).performClick()
        screen.waitFor("the date's text field") { dialog.findViewById<TextInputLayout>(MaterialR.id.mtrl_picker_text_input_date)?.isShown == true }
        val field = dialog.requireViewById<TextInputLayout>(MaterialR.id.mtrl_picker_text_input_date)
        // The expected format depends on the locale, so the pattern is read from the placeholder
        // or hint, lowercased and filled in; for example mm/dd/yyyy becomes 04/12/1985.
        val pattern = (field.placeholderText ?: field.editText!!.hint).toString().lowercase()
        field.editText!!.setText(pattern.replace("yyyy", "1985").replace("mm", "04").replace("dd", "12"))
        dialog.requireViewById<View>(MaterialR.id.confirm_button).performClick()
        root.requireViewById<EditText>(app.R.id.ficc_et_certificate_number).setText("DMS-2026-0042")
        root.requireViewById<View>(app.R.id.ficc_btn_connect).performClick()
        // Once the certificate is connected, the screen shows its number.
        screen.waitForText("DMS-2026-0042")
        // Opened again, the menu's insurance program shows the active program at once.
        activity.get().onBackPressedDispatcher.onBackPressed()
        openInsuranceProgram(screen)
        screen.waitForText("DMS-2026-0042")
        screen.waitForText("Anna Smirnova")
        screen.waitForText("Voluntary health insurance")
        screen.waitForText("City Clinic")

        // An appointment under the program: the screen router opens the program's clinics.
        root.requireViewById<View>(app.R.id.fiapd_btn_make_doctor_appointment).performClick()
        // Drains every intent Robolectric recorded as started; the assertion message lists their
        // class names if the clinics screen isn't among them.
        val opened = generateSequence { shadowOf(root.application).nextStartedActivity }.toList()
        val clinics = opened.firstOrNull { it.component?.className == ClinicsSearchResultsActivity::class.java.name }
        assertTrue(opened.map { it.component?.className }.toString(), clinics != null)
        // The program's clinics (the seed program's one of the two clinics), found by the clinic search.
        val list = Robolectric.buildActivity(ClinicsSearchResultsActivity::class.java, clinics).setup().get()
        // This screen's idle step advances the main looper 50 ms at a time instead of waiting on
        // compose.
        val shown = ScreenReader(list) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }
        shown.waitFor("the program's clinic") { "City Clinic" in shown.texts() }
        // The seed's other clinic must not be listed under this program.
        assertTrue(shown.texts().toString(), "City Clinic North" !in shown.texts())
    }
}
