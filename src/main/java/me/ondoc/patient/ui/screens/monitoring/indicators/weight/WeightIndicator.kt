/*
 * Shows the weight page on the VeltaRo fragment base: the presenter is the data source, the
 * adapter fills the table and the marker labels chart points. showChart turns the period's rows
 * into one line data set. The add button asks the presenter to open entry -1, and showEntry opens
 * WeightAddEditActivity with the id it is given; there, an id with no stored row starts a new
 * weight.
 */
package me.ondoc.patient.ui.screens.monitoring.indicators.weight

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fragment.base.IntentFactory
import app.indicators.MonitoredIndicatorsContract
import app.monitoring.indicators.VeltaRoAddEditFragment
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import coreres.StringRes
import dates.DateUtils
import di.ComponentsHolder
import monitoring.ResourceIds
import org.koin.core.context.GlobalContext
import recycler.AdapterCallbacks
import recycler.BaseRecyclerAdapter
import veltaro.PatientProfileMapper
import veltaro.VeltaRoFragment
import java.util.Date

/** The weight page of the monitored indicators: the period's values as a chart or a table. */
class WeightIndicator : VeltaRoFragment<WeightModel, WeightAdapter>() {

    override lateinit var presenter: WeightPresenter

    private val markerView = WeightMarker()

    override val dataSource get() = presenter

    override fun initPresenter() {
        // The user id provider comes from Koin's global context, and the action processor from
        // ComponentsHolder.
        presenter = WeightPresenter(GlobalContext.get().get(), ComponentsHolder.processor())
    }

    override fun createAdapter() = WeightAdapter(requireContext(), this)

    override fun getMarkerView(): PatientProfileMapper<WeightModel> = markerView

    override val titleResId: Int = StringRes.monitoring_weight

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new value opens the editor without an entry.
        view.findViewById<View>(ResourceIds.fmi_fab_add)!!.setOnClickListener { presenter.openEntry(-1L) }
    }

    override fun onItemSelected(item: Long) = onModelSelected(item)

    override fun showChart(chartData: List<WeightModel>) {
        super.showChart(chartData)
        // Each point is x = graphTime and y = the value as a float, with the row's id carried as
        // the point's data; a missing value is plotted at 0.
        val entries = chartData.map { Entry(it.graphTime, it.value?.toFloat() ?: 0f, it.id) }
        // Set after super.showChart, so this single data set is what the chart ends up with.
        lineChart.data = LineData(createDataSet(getString(StringRes.monitoring_weight), entries))
    }

    override fun showEmpty() = showEmptyState(true)

    override fun showEntry(entryId: Long) {
        startActivity(IntentFactory.create(requireContext(), WeightAddEditActivity::class.java, VeltaRoAddEditFragment.MONITORED_ENTRY_ID to entryId))
    }
}

/** The chart's marker: the value in kilograms. */
class WeightMarker : PatientProfileMapper<WeightModel>() {
    /**
     * The value is printed as it is: 72.5 gives "72.5 kg".
     */
    override fun text(model: WeightModel): String = "${model.value} kg"
}

/** The table: a value a row, with its time; a tap opens it. */
class WeightAdapter(context: Context, callbacks: AdapterCallbacks<Long>) :
    BaseRecyclerAdapter<WeightModel, Long>(context, callbacks) {

    /**
     * Rows are identified by the stored weight's id, which a tap hands to onItemSelected.
     */
    override val itemIdSelector: (WeightModel) -> Long = { it.id }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)
        holder.itemView.findViewById<TextView>(android.R.id.text1)!!.text = model.value?.toString().orEmpty()
        // sortTime holds epoch millis, so it is wrapped in a Date to be formatted.
        holder.itemView.findViewById<TextView>(android.R.id.text2)!!.text = DateUtils.formatDate(Date(model.sortTime))
        // The listener is set again on every bind, so a reused view opens its current row.
        holder.itemView.setOnClickListener { onItemSelected(model.id) }
    }
}
