package app.monitoring

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import android.view.View
import android.widget.EditText
import app.root.ScreenReader
import io.realm.Realm
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale
import me.ondoc.data.models.VeltaRoWrapperType
import me.ondoc.patient.ui.screens.monitoring.indicators.weight.WeightAddEditActivity
import me.ondoc.patient.ui.screens.monitoring.indicators.weight.WeightIndicator
import me.ondoc.patient.ui.screens.monitoring.indicators.weight.WeightModel
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import util.DateUtils
import me.ondoc.patient.features.root.navigation.ui.AppRootActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import server.StandInRule
import session.UserLoggedIdStore

/** The monitored indicators' jobs, from the launcher activity's side menu against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MonitoringJobsTest {

    /**
     * Empty compose rule: the activity is built by Robolectric in openMonitoring, and the rule is
     * only used for idling and node queries.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = StandInRule()
    private val standIn get() = server.standIn
    /**
     * Set only by openMonitoring and recreated in the year picker test; tearDown needs it to be
     * set.
     */
    private lateinit var activity: ActivityController<AppRootActivity>
    /**
     * Replaced after activity.recreate() so waits and clicks go to the new activity.
     */
    private lateinit var screen: ScreenReader
    /**
     * The "app_storage" preferences in which the last test seeds the indicator order and then
     * reads it back.
     */
    private val preferences
        get() = ApplicationProvider.getApplicationContext<Application>()
            .getSharedPreferences("app_storage", Context.MODE_PRIVATE)

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
    }

    private fun openMonitoring() {
        // The user id is stored before the activity is built, so the activity starts with a
        // signed-in user.
        GlobalContext.get().get<UserLoggedIdStore>().setUserLoggedId(1)
        // setup() runs the activity through create, start and resume.
        activity = Robolectric.buildActivity(AppRootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        screen = ScreenReader(activity.get()) { compose.waitForIdle() }
        screen.waitForText("Health")
        screen.click("Menu")
        screen.waitForText("Settings")
        // The menu's list is longer than the screen: its last rows come into view when scrolled to.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Monitored indicators"))
        // The click comes after the scroll; before it, the row may not yet be composed.
        screen.click("Monitored indicators")
    }

    private fun weightPage(): WeightIndicator {
        lateinit var page: WeightIndicator
        // Searches the fragments again on every call, so after recreation this returns the new
        // page, and a page counts only once its view exists.
        screen.waitFor("the weight page") {
            activity.get().supportFragmentManager.fragments.filterIsInstance<WeightIndicator>().firstOrNull { it.view != null }
                ?.also { page = it } != null
        }
        return page
    }

    /**
     * Writes a list-type row with the given id and value inside a Realm transaction, so the page
     * reads it from storage.
     */
    private fun storeWeight(id: Long, value: Double) = Realm.getDefaultInstance().executeTransaction { realm ->
        WeightModel.new(realm, VeltaRoWrapperType.LIST).apply {
            this.id = id
            this.value = value
            creationTime = DateUtils.formatNow()
            sortTime = System.currentTimeMillis()
        }
    }

    /** Types [value] on the editor [page] opened (which showed [shown]) and waits for it to be stored. */
    private fun saveInEditor(page: WeightIndicator, value: String, shown: String = "") {
        // Robolectric does not launch started activities, so the editor is built from the intent
        // the page last started.
        val editor = Robolectric.buildActivity(WeightAddEditActivity::class.java, shadowOf(page.requireActivity()).nextStartedActivity).setup()
        val input = editor.get().findViewById<EditText>(monitoring.R.id.fmaes_et_value)!!
        // A new value opens with an empty field, and an edited one opens with its old value.
        assertEquals(shown, input.text.toString())
        input.setText(value)
        shadowOf(editor.get()).clickMenuItem(monitoring.R.id.action_apply)
        // Waits until Realm holds a list row with exactly the typed value parsed as a Double.
        screen.waitFor("$value stored") {
            WeightModel.findAllByViewType(Realm.getDefaultInstance(), VeltaRoWrapperType.LIST).any { it.value == value.toDouble() }
        }
        // The editor is destroyed here because it is not part of the activity torn down after the
        // test.
        editor.pause().stop().destroy()
    }

    @Test
    fun theWeightPageShowsThePeriodsValuesAsAChartAndATable() {
        storeWeight(1, 72.5)
        openMonitoring()
        screen.waitForText("Pressure Indicator")
        val page = weightPage()
        // The chart must have a single data set whose only point is 72.5.
        screen.waitFor("the value on the chart") { page.lineChart.data?.dataSets?.single()?.entries?.map { it.y } == listOf(72.5f) }
        assertEquals("the chart/table switch shows with data", View.VISIBLE, page.switchButton.visibility)
        // Switching to the table makes the value show as text.
        page.switchButton.performClick()
        screen.waitForText("72.5")

        page.periodButton.performClick()
        screen.waitFor("the period picker") { ShadowDialog.getLatestDialog() is AlertDialog }
        val periods = ShadowDialog.getLatestDialog() as AlertDialog
        // After choosing the third entry, the start button must read the current month and year,
        // such as "March 2024".
        periods.listView.performItemClick(null, 2, 2)
        val month = ZonedDateTime.now().month.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())
        screen.waitFor("the month's values") { page.periodStartButton.text == "$month ${ZonedDateTime.now().year}" }
        screen.waitForText("72.5")
    }

    @Test
    fun aValueAddedAndEditedShowsOnTheWeightPage() {
        openMonitoring()
        val page = weightPage()
        page.requireView().findViewById<View>(monitoring.R.id.fmi_fab_add)!!.performClick()
        saveInEditor(page, "80.2")
        page.switchButton.performClick()
        screen.waitForText("80.2")

        val table = page.getRecyclerView()!!
        // Clicks the table's first row, which opens the editor on the stored 80.2.
        table.getChildAt(0).performClick()
        saveInEditor(page, "79.9", shown = "80.2")
        screen.waitForText("79.9")
        // Only one row remains, so editing replaced 80.2 and did not add a second value.
        assertEquals(listOf(79.9), WeightModel.findAllByViewType(Realm.getDefaultInstance(), VeltaRoWrapperType.LIST).map { it.value })
    }

    @Test
    fun aYearPickerTheScreensRecreationRestoresKeepsItsTitleAndSetsTheYear() {
        openMonitoring()
        val year = ZonedDateTime.now().year
        // The page opens on the current year's period before the picker is shown.
        screen.waitFor("the year's period") { weightPage().periodStartButton.text == "$year" }
        weightPage().periodStartButton.performClick()
        screen.waitFor("the year picker") { ShadowDialog.getLatestDialog()?.isShowing == true }

        // Recreation destroys and rebuilds the activity; the picker must come back as a
        // DialogFragment in the new page's child fragments.
        activity.recreate()
        screen = ScreenReader(activity.get()) { compose.waitForIdle() }
        lateinit var restored: AlertDialog
        screen.waitFor("the restored year picker") {
            // The tag is how the restored picker fragment is found on the new page.
            val picker = weightPage().childFragmentManager.findFragmentByTag("period_start_year_picker_dialog_fragment_tag") as DialogFragment?
            (picker?.dialog as? AlertDialog)?.takeIf { it.isShowing }?.also { restored = it } != null
        }
        assertEquals("year", shadowOf(restored).title.toString())
        // The restored dialog holds exactly one NumberPicker, and it is preset to the current
        // year.
        val years = restored.window!!.decorView.numberPickers().single()
        assertEquals(year, years.value)
        years.value = year - 1
        restored.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Picking the previous year and confirming moves the period's start to that year.
        screen.waitFor("the year picked") { weightPage().periodStartButton.text == "${year - 1}" }
    }

    /**
     * Walks the view tree depth-first and collects every NumberPicker it finds.
     */
    private fun View.numberPickers(): List<NumberPicker> =
        if (this is NumberPicker) listOf(this) else if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).numberPickers() } else emptyList()

    @Test
    fun configuredIndicatorsComeFirstAndNewDefaultsAreAppended() {
        // Seeds sugar as the only ordered and active indicator; commit() writes it before the
        // activity starts.
        preferences.edit()
            .putString("monitored_indicators::::extra::indicators_order", "monitored_indicators::::indicator::sugar")
            .putString("monitored_indicators::::extra::indicators_active", "monitored_indicators::::indicator::sugar")
            .commit()
        openMonitoring()
        screen.waitForText("Sugar Indicator")
        // Sugar stays first, and the defaults missing from the stored order, pressure and then
        // weight, are appended to the active list.
        assertEquals(
            "monitored_indicators::::indicator::sugar,monitored_indicators::::indicator::pressure,monitored_indicators::::indicator::weight",
            preferences.getString("monitored_indicators::::extra::indicators_active", null),
        )
    }
}
