/*
 * Shows one kind of monitored record either as a line chart or as a paged list, and forwards every
 * user choice to the presenter. The presenter drives the screen through view calls such as
 * showEmptyState, showNoData, hideLoading, showMonth and setPeriodRange, and the fragment swaps
 * the single child of switchContainer to match. layoutState remembers which child is attached, so
 * a repeated call does not rebuild the views. Header buttons, the options menu and the day, week,
 * month and year pickers each report back through one presenter method. The chart is inflated and
 * configured lazily on first use, and each period mode installs its own x-axis label formatter and
 * marker period.
 */
package veltaro

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.getFragmentColor
import app.authflow.ListViewFragment
import app.common.Destroyable2
import app.indicators.MonitoredIndicatorsContract
import app.indicators.MonitoredIndicatorsView
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.IdRes
import app.theme.ThemeColors
import views.ViewFinder
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.EntryXComparator
import di.ComponentsHolder
import coreres.DimenRes
import coreres.StringRes
import pickers.DatePickerDialog
import datepicker.PickerCallbacks
import dates.DateUtils
import dates.MonthNameFormatter
import java.time.DayOfWeek
import java.time.Instant
import java.time.Month
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.concurrent.TimeUnit
import listsupport.recyclerPagingLoadVerticalDistance
import listsupport.setup
import me.ondoc.data.models.VeltaRoRealmObject
import menus.MenuRes
import monitoring.LayoutIds
import monitoring.ResourceIds
import periodpicker.AttachListener
import periodpicker.MonthPickerDialog
import periodpicker.YearPickerDialog
import recycler.BaseRecyclerAdapter
import storage.KeyValueStorage
import viewext.setStyle
import views.hide
import views.setBottomPadding
import views.show

/**
 * Base fragment for a monitored indicator, shown either as a chart or as a list.
 */
abstract class VeltaRoFragment<M : VeltaRoRealmObject, A> :
    ListViewFragment<M, Long, A>(),
    MonitoredIndicatorsView<M>,
    View.OnClickListener,
    ModelClickListener,
    PickerCallbacks,
    AttachListener
            where A : BaseRecyclerAdapter<M, Long>, A : Destroyable2 {
    override fun getLayoutRes() =
        LayoutIds.fragment_monitored_indicator

    // Typed as the contract so that clicks, menu actions and picker results can all be passed to
    // it directly.
    abstract override val presenter: MonitoredIndicatorsContract<M, *>

    /**
     * Year picker for the period start.
     */
    private val yearPickerDialog = YearPickerDialog(StringRes.year)

    /**
     * Root views for this layout.
     */
    private val nestedScrollView by ViewFinder.bindFragmentView<NestedScrollView>(this, ResourceIds.container_scroll)
    val titleLabel by ViewFinder.bindFragmentView<TextView>(this, ResourceIds.fmi_tv_title)
    val switchButton by ViewFinder.bindFragmentView<ImageButton>(this, ResourceIds.fmi_btn_view_switch)
    val periodButton by ViewFinder.bindFragmentView<Button>(this, ResourceIds.fmi_btn_period)
    val periodStartButton by ViewFinder.bindFragmentView<Button>(this, ResourceIds.fmi_btn_period_start)
    val switchContainer by ViewFinder.bindFragmentView<ViewGroup>(this, ResourceIds.fmi_container_switch)

    /**
     * Menu item for adding a new entry.
     */
    private var addMenuItem: MenuItem? = null

    // Used only by setWeekStart, which reads and writes a single flag so the week tutorial message
    // is shown once.
    private var preferences: KeyValueStorage = ComponentsHolder.keyValueStorage()

    /**
     * Determines if current data supports adding of new items.
     */
    var canAddNew = false

    /**
     * UI state
     */
    @Volatile
    private var layoutState = STATE_NO_DATA

    /**
     * Layout holding the chart, inflated lazily.
     */
    open val chartLayout: View by lazy {
        // switchContainer is passed only for layout params, with attach set to false, so the first
        // access needs the fragment view to exist. showNoData attaches this layout later.
        layoutInflater.inflate(LayoutIds.layout_line_chart_simple, switchContainer, false)
    }

    /**
     * Chart instance lazily configured with some basic parameters
     */
    val lineChart: LineChart by lazy {
        // Reading lineChart for the first time also inflates chartLayout if needed, and the lazy
        // delegate makes configureChart run only once per fragment instance.
        val lineChart = chartLayout.findViewById<View>(IdRes.chart_data) as LineChart
        configureChart(lineChart)
        lineChart
    }

    fun clearHighlight() {
        // Passing null clears every highlighted value, which also hides the marker.
        lineChart.highlightValues(null)
    }

    /**
     * View shown when there is no data.
     */
    private val emptyView by lazy {
        // The `!!` throws if the inflated layout has no view with android.R.id.text1.
        val emptyView = layoutInflater.inflate(LayoutIds.layout_empty_monitored_indicators, switchContainer, false)
        emptyView.findViewById<TextView>(android.R.id.text1)!!.setStyle()
        emptyView
    }

    /**
     * @return Data set for the given entries, sorted by x.
     */
    fun createDataSet(name: String, entries: List<Entry>): LineDataSet {
        // Colors are resolved on each call, so a data set picks up the fragment's current theme.
        val accent = getFragmentColor(ThemeColors.accent)
        val textSecondary = getFragmentColor(ColorRes.text_secondary)

        // sortedWith builds a new list ordered by ascending x, so the caller's list is left
        // unchanged.
        return LineDataSet(entries.sortedWith(EntryXComparator()), name).apply {
            setDrawValues(false)
            lineWidth = 2.0f
            setColor(accent, 255)
            fillAlpha = 255
            setDrawCircles(true)
            setDrawCircleHole(true)
            circleRadius = 4.0f
            circleHoleRadius = 2.0f
            setCircleColor(accent)
            circleHoleColor = Color.WHITE
            // Only a vertical highlight line is drawn, in the secondary text color.
            setDrawVerticalHighlightIndicator(true)
            setDrawHorizontalHighlightIndicator(false)
            highLightColor = textSecondary
            axisDependency = YAxis.AxisDependency.LEFT
        }
    }

    // The cast requires a Number, and any other model, or null, throws. Example: an Int 7 becomes
    // 7L and is passed to onModelSelected.
    override fun onModelClicked(model: Any?) =
        onModelSelected((model as Number).toLong())

    // Before onCreateOptionsMenu runs, addMenuItem is null. canAddNew keeps the value so the menu
    // applies it once it is created.
    override fun setAddEnabled(newEnabled: Boolean) {
        addMenuItem?.isVisible = newEnabled
        canAddNew = newEnabled
    }

    /**
     * Shows the empty view when there is no data.
     */
    override fun showEmptyState(isEmpty: Boolean) {
        // Resetting to STATE_NO_DATA makes the next hideLoading or showNoData rebuild the
        // container, because both skip work when the state already matches.
        if (isEmpty) {
            layoutState = STATE_NO_DATA

            // The container is cleared and the empty view added only when it is not already a
            // child, so repeated empty calls leave the views alone.
            if (switchContainer.indexOfChild(emptyView) == -1) {
                switchContainer.removeAllViews()
                switchContainer.addView(emptyView)
            }

            switchButton.hide()
        } else {
            // A non-empty result only reveals the switch button again and does not change what the
            // container shows.
            switchButton.show()
        }
    }

    override fun showChart(chartData: List<M>) {
        // Only clears the highlight, so a marker left over from earlier data does not stay on
        // screen.
        clearHighlight()
    }

    // Opens the period dialog with currentPeriod under the tag constant.
    override fun setPeriodTitle(currentPeriod: String) =
        PeriodPickerDialog.create(currentPeriod).show(
            childFragmentManager,
            MONITORED_INDICATOR_SELECT_PERIOD_DIALOG_FRAGMENT_TAG
        )

    // The view argument is ignored. Each call builds a new RecyclerView in code. With
    // clipToPadding off, items can draw into the padding area.
    override fun findRecyclerView(view: View): RecyclerView {
        val recyclerView = RecyclerView(requireContext())
        recyclerView.clipToPadding = false
        recyclerView.setHasFixedSize(true)
        recyclerView.setup()
        return recyclerView
    }

    override fun hideLoading() {
        // Shows the list. The switch icon changes to the chart icon, so the button offers the
        // other mode. Example: from STATE_CHART the container is emptied, the list is added and
        // the state becomes STATE_TABLE. A second call does nothing.
        if (layoutState != STATE_TABLE) {
            switchButton.setImageResource(DrawableRes.ic_monitored_indicators_chart)
            switchContainer.removeAllViews()
            switchContainer.addView(getRecyclerView())
            layoutState = STATE_TABLE
        }
    }

    override fun setYear(items: Int) {
        // Shown under the same tag that onViewCreated looks up to reconnect a recreated picker.
        yearPickerDialog.setYear(items)
        yearPickerDialog.show(childFragmentManager, "period_start_year_picker_dialog_fragment_tag")
    }

    override fun showNoData() {
        // Shows the chart. The first call inflates chartLayout if it was not already inflated. The
        // icon changes to the list icon, and repeated calls while in STATE_CHART change nothing.
        if (layoutState != STATE_CHART) {
            switchButton.setImageResource(DrawableRes.ic_monitored_indicators_list)
            switchContainer.removeAllViews()
            switchContainer.addView(chartLayout)
            layoutState = STATE_CHART
        }
    }

    // The returned object becomes the chart marker in configureChart, and its period is set to
    // "day", "week", "month" or "year" whenever the period mode changes.
    abstract fun getMarkerView(): PatientProfileMapper<M>

    abstract override val titleResId: Int

    // Paging follows the scroll position of the outer NestedScrollView, not the list's own
    // scrolling.
    override fun setupPaging() =
        nestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                if (v == null) {
                    // With no scroll view there is nothing to measure.
                    return@OnScrollChangeListener
                }

                // With no list yet, there is nothing to page.
                val list = getRecyclerView() ?: return@OnScrollChangeListener

                // The last child of the scroll view holds its content. Example: content 5000 px
                // high, viewport 1000 px and a paging distance of 50 px give a threshold of 5000 −
                // 1000 − 500 = 3500, so scrollY 3600 counts as the end.
                if (v.getChildAt(v.childCount - 1) != null) {
                    // Load more once the scroll gets close to the end of the content
                    val isEndReached = scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight -
                            list.recyclerPagingLoadVerticalDistance * 10

                    // Only downward scrolls count, so moving up near the end does not trigger
                    // another load.
                    val isGoingDown = scrollY > oldScrollY
                    val isInValidState = isEndReached && isGoingDown && isPagingEnabled

                    // A load also needs no refresh running, refresh not blocked and the base class
                    // allowing more pages.
                    if (isInValidState && !isRefreshing && !isRefreshBlocked() && isLoadMoreAllowed()) {
                        onLoadMore()
                    }
                }
            })

    /**
     * Listener for onClick events to buttons in header.
     */
    override fun onClick(view: View) {
        // Each header button maps to one presenter call: the switch button to showYearPicker, the
        // period button to addEntry and the period start button to showMonthPicker. Other ids are
        // ignored.
        when (view.id) {
            ResourceIds.fmi_btn_view_switch -> {
                presenter.showYearPicker()
            }

            ResourceIds.fmi_btn_period -> {
                presenter.addEntry()
            }

            ResourceIds.fmi_btn_period_start -> {
                presenter.showMonthPicker()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuRes.add, menu)
        // getItem(0) is the first item of the whole menu after inflation. Its visibility comes
        // from the last setAddEnabled value.
        addMenuItem = menu.getItem(0)
        addMenuItem?.isVisible = canAddNew
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIds.action_add -> {
                // action_add calls refreshIndicators, and the method still returns whatever the
                // superclass returns.
                presenter.refreshIndicators()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading chartLayout here inflates it as soon as the view exists, before either display
        // mode is chosen.
        val bottomPadding = resources.getDimensionPixelOffset(DimenRes.padding_bottom_recycler_view_with_fab)
        chartLayout.setBottomPadding(bottomPadding)
        titleLabel.setText(titleResId)
        switchButton.setOnClickListener(this)
        periodButton.setOnClickListener(this)
        periodStartButton.setOnClickListener(this)
        // Connects the picker instance held in this field. A recreated picker is handled just
        // below.
        yearPickerDialog.setOnYearSelected(presenter::selectYear)
        // A year picker the system recreated (a rotation) is another instance: it hears the presenter too.
        (childFragmentManager.findFragmentByTag("period_start_year_picker_dialog_fragment_tag") as? YearPickerDialog)?.setOnYearSelected(presenter::selectYear)
    }

    override fun setDay(items: Long) {
        // maxDate is the current time, so future days cannot be picked. The result comes back in
        // onDateSet with REQUEST_DATE_PICKER_DAY.
        DatePickerDialog
            .newInstance(
                requestCode = REQUEST_DATE_PICKER_DAY,
                time = items,
                maxDate = Date().time,
            )
            .show(childFragmentManager, "period_start_day_date_picker_fragment_tag")
    }

    override fun setWeekStart(items: Long) {
        DatePickerDialog
            .newInstance(
                requestCode = REQUEST_DATE_PICKER_WEEK,
                time = items,
                maxDate = Date().time,
            )
            .show(childFragmentManager, "period_start_week_date_picker_fragment_tag")

        // The flag is stored before the message is shown, so the hint appears at most once for the
        // storage, even if this method runs again.
        if (!preferences.getBoolean(FLAG_SELECT_WEEK_PERIOD_TUTORIAL, false)) {
            preferences.putBoolean(FLAG_SELECT_WEEK_PERIOD_TUTORIAL, true)
            showMessage(StringRes.monitored_indicator_select_week_period)
        }
    }

    override fun setSelectedDay(day: Date) {
        // Day mode: the marker period becomes "day" and x labels show rounded hours.
        getMarkerView().period = "day"
        setXAxisFormatter(hourFormatter)
        periodButton.setText(StringRes.day)
        periodStartButton.text = DateUtils.formatDate(day)
        lineChart.xAxis.isGranularityEnabled = true
        // TimeUnit.HOURS.toMillis(6) is 21,600,000, so x labels are at least six hours apart.
        lineChart.xAxis.granularity = TimeUnit.HOURS.toMillis(6).toFloat()
    }

    // Property initializers run in declaration order when the fragment is constructed, so every
    // formatter exists before any show method can use it.
    private val hourFormatter: ValueFormatter = HourFormatter()

    class HourFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // The x value is epoch milliseconds stored in a Float. Near current times a Float can
            // only represent steps of about 131,072 ms, so a timestamp may land a little off the
            // exact hour.
            val zonedDateTime = ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(value.toLong()),
                ZoneId.systemDefault()
            )

            // Rounds to the nearest hour. Example: 14:30 stays at 14:00, while 14:31 moves to
            // 15:00 before the truncation below.
            val zonedDateTimeMaybeNextHour = if (zonedDateTime.minute <= 30) {
                zonedDateTime
            } else {
                zonedDateTime.plusHours(1)
            }

            val zonedDateTimeHour = zonedDateTimeMaybeNextHour.truncatedTo(ChronoUnit.HOURS)

            return DateUtils.formatHour(DateUtils.toDate(zonedDateTimeHour))
        }
    }

    class DayOfMonthFormatter : ValueFormatter() {
        /**
         * Labels each x value with its day of month, for example "17".
         */
        override fun getFormattedValue(value: Float): String =
            DateUtils.toZonedDateTime(Date(value.toLong())).dayOfMonth.toString()
    }

    // getString needs the fragment to be attached whenever the chart draws these labels.
    private val weekdayFormatter: ValueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // Converts the millisecond x value to a zoned date time and maps its weekday to a
            // short localized name.
            val localDate = DateUtils.toZonedDateTime(Date(value.toLong()))
            return when (localDate.dayOfWeek) {
                DayOfWeek.MONDAY -> getString(StringRes.monday_short)
                DayOfWeek.TUESDAY -> getString(StringRes.tuesday_short)
                DayOfWeek.WEDNESDAY -> getString(StringRes.wednesday_short)
                DayOfWeek.THURSDAY -> getString(StringRes.thursday_short)
                DayOfWeek.FRIDAY -> getString(StringRes.friday_short)
                DayOfWeek.SATURDAY -> getString(StringRes.saturday_short)
                DayOfWeek.SUNDAY -> getString(StringRes.sunday_short)
                else -> ""
            }
        }
    }

    private val monthFormatter: ValueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // The month of the x value is looked up the same way and mapped to a short localized
            // name.
            val month = DateUtils.toZonedDateTime(Date(value.toLong())).month

            return when (month) {
                Month.JANUARY -> getString(StringRes.january_short)
                Month.FEBRUARY -> getString(StringRes.february_short)
                Month.MARCH -> getString(StringRes.march_short)
                Month.APRIL -> getString(StringRes.april_short)
                Month.MAY -> getString(StringRes.may_short)
                Month.JUNE -> getString(StringRes.june_short)
                Month.JULY -> getString(StringRes.july_short)
                Month.AUGUST -> getString(StringRes.august_short)
                Month.SEPTEMBER -> getString(StringRes.september_short)
                Month.OCTOBER -> getString(StringRes.october_short)
                Month.NOVEMBER -> getString(StringRes.november_short)
                Month.DECEMBER -> getString(StringRes.december_short)
                else -> ""
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showMonth(month: Int, year: Int) {
        // Month mode: the marker period becomes "month" and x labels show the day of month.
        getMarkerView().period = "month"
        setXAxisFormatter(dayOfMonthFormatter)
        periodButton.setText(StringRes.month)

        val monthAsString = MonthNameFormatter.monthName(
            resources = resources,
            month = month,
        )

        // The button shows the localized month name followed by the year.
        periodStartButton.text = "$monthAsString $year"
    }

    private val dayOfMonthFormatter: ValueFormatter = DayOfMonthFormatter()

    @SuppressLint("SetTextI18n")
    override fun showYear(year: Int) {
        // Year mode: the marker period becomes "year" and x labels show short month names.
        getMarkerView().period = "year"
        setXAxisFormatter(monthFormatter)
        periodButton.setText(StringRes.year)
        periodStartButton.text = year.toString()
    }

    override fun setPeriodRange(lower: Long, upper: Long) {
        val xAxis = lineChart.xAxis
        // Fixes the x axis to exactly lower..upper. calculate then recomputes the axis range and
        // labels from these bounds.
        xAxis.axisMinimum = lower.toFloat()
        xAxis.axisMaximum = upper.toFloat()
        xAxis.calculate(xAxis.axisMinimum, xAxis.axisMaximum)
    }

    @SuppressLint("SetTextI18n")
    override fun showDateRange(startDate: Date, endDate: Date) {
        // Week mode: the marker period becomes "week" and x labels show short weekday names.
        getMarkerView().period = "week"
        setXAxisFormatter(weekdayFormatter)
        periodButton.setText(StringRes.week)

        periodStartButton.text = "${DateUtils.formatShortDate(startDate)} \u2014 ${DateUtils.formatShortDate(endDate)}"
    }

    // The picker opens with month and year preselected. The selection arrives through
    // onPeriodStartMonthPicked.
    override fun showMonthRange(month: Int, year: Int) =
        MonthPickerDialog
            .create(
                titleResId = StringRes.month,
                selectedMonth = month,
                selectedYear = year,
            )
            .show(childFragmentManager, "period_start_month_picker_dialog_fragment_tag")

    // Routes a picked date by request code, and unknown codes are ignored.
    override fun onDateSet(requestCode: Int, date: Date) =
        when (requestCode) {
            REQUEST_DATE_PICKER_DAY -> {
                presenter.selectDate(date)
            }

            REQUEST_DATE_PICKER_WEEK -> {
                presenter.selectWeekDay(date)
            }

            else -> Unit
        }

    // Retry asks the presenter to show the empty state again.
    fun onRetry() = presenter.showEmptyState()

    /**
     * Called when user changed period selection.
     */
    override fun onPeriodSelected(newPeriod: String) =
        presenter.selectPeriod(newPeriod)

    /**
     * Called when user selected item from list.
     */
    fun onModelSelected(model: Long) {
        // Taps are ignored while a refresh is running, so no entry opens against data that is
        // being replaced.
        if (!isRefreshInProgress()) {
            presenter.openEntry(model)
        }
    }

    // Called once through the lineChart lazy block. It sets up a static chart, with zoom, scale
    // and drag off, a bottom x axis, a hidden right axis and a left axis with grid lines.
    fun configureChart(chartView: LineChart) {
        val textSecondary = getFragmentColor(ColorRes.text_secondary)

        with(chartView) {
            setMarker(getMarkerView())
            // A null description removes the chart's description label.
            description = null

            legend.isEnabled = false
            setDrawBorders(false)
            setAutoScaleMinMaxEnabled(true)
            setKeepPositionOnRotation(true)
            setPinchZoom(false)
            setDoubleTapToZoomEnabled(false)
            setScaleEnabled(false)
            setDragEnabled(false)

            xAxis.apply {
                // setSelectedDay replaces this later with a six-hour granularity.
                granularity = 1.0f
                setDrawGridLines(false)
                textColor = textSecondary
                axisLineColor = textSecondary
                position = XAxis.XAxisPosition.BOTTOM
                setCenterAxisLabels(false)
                setAvoidFirstLastClipping(false)
            }

            axisRight.apply {
                isEnabled = false
                xOffset = 16f
            }

            axisLeft.apply {
                removeAllLimitLines()
                setDrawGridLines(true)
                setDrawZeroLine(false)
                setDrawAxisLine(false)
                xOffset = 16f

                textColor = textSecondary
                gridColor = textSecondary
                axisLineColor = textSecondary
            }
        }
    }

    fun setXAxisFormatter(formatter: ValueFormatter) {
        // Touching lineChart here inflates and configures the chart if it was not yet created.
        lineChart.xAxis.valueFormatter = formatter
    }

    // A picked month and year go straight to the presenter, and requestCode is not checked.
    override fun onPeriodStartMonthPicked(requestCode: Int, month: Int, year: Int) =
        presenter.selectMonth(month, year)

    companion object {
        // Values for layoutState: nothing or the empty view, the chart, or the list.
        private const val STATE_NO_DATA = 0

        private const val STATE_CHART = 1

        private const val STATE_TABLE = 2

        // Request codes distinguish the day picker from the week picker in onDateSet.
        const val REQUEST_DATE_PICKER_DAY = 0x462

        const val REQUEST_DATE_PICKER_WEEK = 0x8B9

        const val MONITORED_INDICATOR_SELECT_PERIOD_DIALOG_FRAGMENT_TAG = "MONITORED_INDICATOR_SELECT_PERIOD_DIALOG_FRAGMENT_TAG"

        // Storage key for the one-time week period hint.
        const val FLAG_SELECT_WEEK_PERIOD_TUTORIAL = "tutorial::monitored_indicator_week_period_selection"
    }
}
