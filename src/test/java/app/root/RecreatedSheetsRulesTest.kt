/*
 * Shows each sheet or dialog on a Host activity, has Robolectric recreate that activity, then
 * checks the fragment restored under the tag "sheet". After recreation the fragment is a new
 * instance, so what it shows must come from its arguments or saved state. Picks reach the new Host
 * through the listener interfaces it implements, and its picked list records them. recreated
 * returns the new Host with the restored sheet, and each test then reads views or picks from the
 * pair.
 */
package app.root

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import analyzes.ui.ClinicInfoBottomSheet
import analyzes.ui.GenderPickerBottomSheet
import app.insurance.activeprogram.InsuranceCallFragment
import app.chat.welsavio.ChatStarterListener
import app.chat.welsavio.ChatTargetDialog
import app.consultation.edit.SourceConnectionBottomSheet
import app.consultation.edit.SourceConnectionListener
import me.ondoc.data.models.MedRecordType
import me.ondoc.patient.R
import me.ondoc.patient.data.models.vm.ChatTarget
import model.ClinicDetails
import profile.Gender
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.StandInRule

/** Sheets and dialogs that the system recreates (a rotation, a restored process) show and hand back what they did before. */
@RunWith(RobolectricTestRunner::class)
class RecreatedSheetsRulesTest {

    @get:Rule
    val server = StandInRule()

    /** A screen that hosts the sheets and hears what they pick. */
    class Host : AppCompatActivity(), SourceConnectionListener, ChatStarterListener {
        // Picks of mixed types in click order, compared against listOf<Any>.
        val picked = mutableListOf<Any>()

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so the sheets inflate with the app's theme.
            setTheme(R.style.Theme_Patient)
            super.onCreate(savedInstanceState)
        }

        override fun onNewConnectionSelected(type: MedRecordType) { picked += type }

        override fun onExistingConnectionSelected(type: MedRecordType) { picked += type }

        // A doctor chat records the clinic id, a Long.
        override fun onDoctorChatSelected(clinicId: Long) { picked += clinicId }

        override fun onClinicChatSelected() { picked += ChatTarget.CLINIC }
    }

    /** [sheet] shown on a host that the system then recreates: the host and the sheet it restored. */
    private fun <F : DialogFragment> recreated(sheet: F): Pair<Host, F> {
        // setup() creates and resumes the host before the sheet is shown.
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        sheet.show(controller.get().supportFragmentManager, "sheet")
        // Idling commits the show transaction; without it the sheet would not be in the saved
        // state that recreation restores.
        ShadowLooper.idleMainLooper()
        // recreate() destroys the host and builds a new one, and controller.get() then returns the
        // new instance.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        // The restored fragment is assumed to be the same type as the shown one.
        @Suppress("UNCHECKED_CAST")
        return controller.get() to controller.get().supportFragmentManager.findFragmentByTag("sheet") as F
    }

    @Test
    fun recreatedSheetsKeepTheirClinicRecordTypeAndChatTargets() {
        val clinic = ClinicDetails(7L, "Lab One", "1 Main St", emptyList(), null, emptyList())
        val (_, info) = recreated(ClinicInfoBottomSheet.newInstance(clinic) { _, _, _ -> })
        // The expected text is the clinic's address, then ", ", then its name.
        assertEquals("1 Main St, Lab One", info.viewBinding.tvClinicInfo.text.toString())

        val (sourceHost, source) = recreated(SourceConnectionBottomSheet.create(MedRecordType.MEDICINE))
        // The button id comes from the consultation module's R class.
        source.requireView().requireViewById<TextView>(consultation.R.id.fsc_btn_new).performClick()
        assertEquals(listOf<Any>(MedRecordType.MEDICINE), sourceHost.picked)

        // Row 0 is DOCTOR, so clicking it must hand back the clinic id 5L.
        val (chatHost, chat) = recreated(ChatTargetDialog.newInstance(listOf(ChatTarget.DOCTOR, ChatTarget.CLINIC), 5L))
        val targets = (chat.dialog as AlertDialog).listView
        // Both targets survive recreation as two rows.
        assertEquals(2, targets.count)
        // Clicking with a null view still runs the list's click listener.
        targets.performItemClick(null, 0, 0L)
        assertEquals(listOf<Any>(5L), chatHost.picked)
    }

    @Test
    fun recreatedCallbackSheetsComeBackWithWhatTheirArgumentsHold() {
        val (_, call) = recreated(InsuranceCallFragment.create({}, "+7 800 100", "+7 800 200"))
        // The first of the two numbers is shown.
        assertEquals("+7 800 100", call.viewBinding.tvPhone.text.toString())

        val (genderHost, gender) = recreated(GenderPickerBottomSheet.newInstance(Gender.MaleGender) {})
        // Picking a gender dismisses the sheet; idling lets the dismissal commit before the tag
        // lookup finds nothing.
        gender.viewBinding.rbGenderFemale.root.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(null, genderHost.supportFragmentManager.findFragmentByTag("sheet"))
    }

    @Test
    fun aRecreatedAgePickerKeepsItsAgesAndTheMarkedOne() {
        // Ages 3, 4 and 5 with 4 marked, so row 1 must be checked.
        val (_, picker) = recreated(dialogs.AgePickerDialog().apply { setAges(listOf(3, 4, 5)); setAge(4) })
        val ages = (picker.dialog as AlertDialog).listView
        assertEquals(3, ages.count)
        assertEquals(1, ages.checkedItemPosition)
    }
}
