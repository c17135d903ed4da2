/*
 * From a new consultation's edit form, opens the medicine and treatment plan pickers, chooses the
 * existing source in each one's sheet and taps an active entry. The diagnosis field showing again
 * is taken as proof that the picker has closed back to the edit form.
 */
package medicine

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import consultation.R
import me.ondoc.patient.core.navigation.Destination.GarneZoDetails.AddEdit
import medical.MedicalCardScreens
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.StandInRule

/**
 * From a consultation's edit: an existing medicine is picked among the active
 * prescriptions, an existing plan among the active plans; each picker closes back to the edit.
 */
@RunWith(RobolectricTestRunner::class)
class ActiveConnectionsJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()

    /**
     * The helper is built inside the test because this class has no setUp.
     */
    @Test
    fun j59j62AConsultationPicksAnActivePrescriptionAndAnActivePlan() {
        val screens = MedicalCardScreens(compose, server.standIn)
        screens.signIn()
        screens.open(AddEdit.ConsultationAddEdit(null))

        screens.text("Add a medicine").performClick()
        chooseExisting(screens)
        // Waits until the active prescriptions list shows, with Vitamin D among them.
        screens.text("Vitamin D")
        (screens.text("Amoxicillin").parent as View).performClick()
        // view waits until the diagnosis field is shown again, meaning the picker has closed.
        screens.view<TextView>(R.id.fce_et_diagnosis)

        screens.text("Add a treatment plan").performClick()
        chooseExisting(screens)
        (screens.text("Allergy consultation").parent as View).performClick()
        // Tapping a plan opens a dialog of actions before the picker closes.
        screens.waitFor("the plan's actions") { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        screens.view<TextView>(R.id.fce_et_diagnosis)
    }

    /**
     * The source sheet shows as a dialog; its existing-source button is tapped once it appears.
     */
    private fun chooseExisting(screens: MedicalCardScreens) {
        screens.waitFor("the source sheet") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.fsc_btn_existing) != null }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.fsc_btn_existing)!!.performClick()
    }
}
