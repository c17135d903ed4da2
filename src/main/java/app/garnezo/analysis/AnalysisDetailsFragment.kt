/*
 * Shows an analysis' indicators as a scrolling column of text rows built in code. onCreate gives
 * the presenter the medical data id. onViewCreated binds the presenter and starts an Rx fetch of
 * the analysis on the io scheduler; only when that fetch succeeds does it ask the presenter for
 * indicators, which come back through showIndicators. onDestroyView disposes the fetch before
 * unbinding the presenter, and onDestroy destroys the presenter.
 */
package app.garnezo.analysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.R
import bundles.BundleBuilder
import di.ComponentsHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.ondoc.data.models.AnalysisIndicatorDetailsModel
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/**
 * An analysis' indicators: each one's title, its value with the unit and its norm. The analysis is
 * fetched into the local store first, where the indicators are read.
 */
class AnalysisDetailsFragment : Fragment(), AnalysisIndicatorsView {

    private val presenter = AnalysisIndicatorsPresenter<AnalysisIndicatorsView>(ComponentsHolder.processor())
    private lateinit var rows: LinearLayout
    /**
     * Holds the running analysis fetch so onDestroyView can dispose it, which stops a late result
     * from calling requestIndicators or showing a toast after the view is gone.
     */
    private var fetch: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setMedicalDataId(requireArguments().getLong(EXTRA_MED_DATA_ID))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(requireContext()).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.bind(this)
        // True only on the first creation, and false when the fragment is restored from saved
        // state.
        presenter.viewIsReady(savedInstanceState == null)
        val args = requireArguments()
        // The fetch starts again on each view creation. A failure shows its message as a short
        // toast, and no indicators are requested.
        fetch = ComponentsHolder.usecases()
            .observeAnalysis(args.getLong(EXTRA_MED_DATA_ID), args.getLong(EXTRA_MED_RECORD_ID), null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ presenter.requestIndicators() }, { Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show() })
    }

    override fun onDestroyView() {
        fetch?.dispose()
        presenter.unbind()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun showIndicators(items: List<AnalysisIndicatorDetailsModel>) {
        // Clears the old rows first, so a second delivery replaces the list rather than adding to
        // it.
        rows.removeAllViews()
        items.forEach { indicator ->
            rows.addView(LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(24, 16, 24, 16)
                addView(TextView(context).apply { text = indicator.title })
                // A null unit or norm is shown as an empty string in its formatted line.
                addView(TextView(context).apply { text = getString(R.string.analysis_indicator_value_unit, indicator.value, indicator.unit.orEmpty()) })
                addView(TextView(context).apply { text = getString(R.string.analysis_indicator_norm, indicator.normal.orEmpty()) })
            })
        }
    }

    companion object {
        private const val EXTRA_MED_DATA_ID = "extra::med_data_id"
        private const val EXTRA_MED_RECORD_ID = "extra::med_record_id"

        fun createScreen(destination: Destination.GarneZoDetails.View.AnalysisDetails): FragmentScreen = FragmentScreen(
            AnalysisDetailsFragment::class.java.name,
            BundleBuilder.build(EXTRA_MED_DATA_ID to destination.medicalDataId, EXTRA_MED_RECORD_ID to destination.medicalRecordId),
        )
    }
}
