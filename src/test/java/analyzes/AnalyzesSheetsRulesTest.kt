/*
 * Checks the analyses' bottom sheets in isolation. Each sheet is shown on a bare AppCompatActivity
 * with the app theme, the main looper is idled so its view exists, and then its view binding is
 * read and clicked directly. The picker tests check the preselected state, that the callback
 * receives the tapped value, and that the sheet is no longer added afterwards. The clinic sheet
 * test also checks that the invite button is hidden when there is no callback. A last test checks
 * formatDuration's wording for hours.
 */
package analyzes

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import analyzes.ui.ClinicInfoBottomSheet
import analyzes.ui.GenderPickerBottomSheet
import app.analysis.formatDuration
import app.list.adapter.DayOfWeekFilterSheet
import androidx.test.core.app.ApplicationProvider
import databinding.BottomSheetClinicInfoBinding
import databinding.BottomSheetGenderPickerBinding
import me.ondoc.patient.features.analyzes.databinding.BottomSheetFilterByDayBinding
import me.ondoc.patient.libs.network.analyzes.data.models.orders.DayOfWeek
import me.ondoc.patient.R
import model.ClinicDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import profile.Gender
import server.StandInRule

/** The analyses' picker sheets: what they preselect, what they hand back, and that they close. */
@RunWith(RobolectricTestRunner::class)
class AnalyzesSheetsRulesTest {

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn

    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the sheets' layouts can resolve their attributes when
        // inflated.
        controller.get().setTheme(R.style.Theme_Patient)
        return controller.setup().get()
    }

    private fun <F : androidx.fragment.app.DialogFragment> show(activity: AppCompatActivity, sheet: F): F {
        sheet.show(activity.supportFragmentManager, "sheet")
        // show only commits the transaction; idling the main looper runs it, so the sheet's view
        // and binding exist.
        ShadowLooper.idleMainLooper()
        return sheet
    }

    @Test
    fun dayFilterPreselectsTheDayAndHandsBackTheTappedOne() {
        var chosen: DayOfWeek? = null
        val sheet = show(activity(), DayOfWeekFilterSheet.newInstance(DayOfWeek.WEDNESDAY) { chosen = it })
        val binding = sheet.viewBinding
        assertTrue(binding.wednesday.isChecked)
        // Showing the sheet hands nothing back.
        assertNull(chosen)

        binding.friday.performClick()
        // Runs the click's posted work, after which the chosen day must be set and the sheet
        // dismissed.
        ShadowLooper.idleMainLooper()
        assertEquals(DayOfWeek.FRIDAY, chosen)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun genderPickerMarksTheStoredGenderAndHandsBackTheTappedOne() {
        var chosen: Gender? = null
        val sheet = show(activity(), GenderPickerBottomSheet.newInstance(Gender.FemaleGender) { chosen = it })
        val binding: BottomSheetGenderPickerBinding = sheet.viewBinding
        assertEquals("Male", binding.rbGenderMale.tvTitle.text.toString())
        // Only the stored gender's row shows the selection mark.
        assertFalse(binding.rbGenderMale.ivSelected.isVisible)
        assertTrue(binding.rbGenderFemale.ivSelected.isVisible)

        binding.rbGenderMale.root.performClick()
        // Runs the click's posted work, after which the tapped gender must be handed back and the
        // sheet dismissed.
        ShadowLooper.idleMainLooper()
        assertEquals(Gender.MaleGender, chosen)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun clinicInfoShowsTheClinicAndOffersChoiceOnlyWithACallback() {
        val clinic = ClinicDetails(7L, "Lab One", "1 Main St", listOf("Central", "Park"), null, listOf(3L, 4L))
        var picked: Triple<Long, String, List<Long>>? = null
        // The callback gets the id, the name and the id list; the test packs them into one Triple
        // for comparison.
        val sheet = show(activity(), ClinicInfoBottomSheet.newInstance(clinic) { id, name, stations -> picked = Triple(id, name, stations) })
        val binding: BottomSheetClinicInfoBinding = sheet.viewBinding
        // The address comes first, then the name, separated by a comma.
        assertEquals("1 Main St, Lab One", binding.tvClinicInfo.text.toString())
        // Each subway name goes on its own line after a bullet.
        assertEquals("\u2022 Central\n\u2022 Park", binding.tvSubwaysList.text.toString())
        // The working hours row is hidden for this clinic.
        assertFalse(binding.tvWorkingHours.isVisible)

        binding.btnInvite.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Triple(7L, "Lab One", listOf(3L, 4L)), picked)

        // The same clinic without a callback, so there is nothing to pick with.
        val plain = show(activity(), ClinicInfoBottomSheet.newInstanceNoCallback(clinic))
        assertFalse(plain.viewBinding.btnInvite.isVisible)
    }

    @Test
    fun durationInHoursReadsAsDaysAndHours() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // 50 hours is 2 days plus 2 hours, 24 hours is one whole day with no hours part, and 0
        // gives an empty string.
        assertEquals("2 days 2 hours", 50.formatDuration(context))
        assertEquals("1 day", 24.formatDuration(context))
        assertEquals("", 0.formatDuration(context))
    }
}
