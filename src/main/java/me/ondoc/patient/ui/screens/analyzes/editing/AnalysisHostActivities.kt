package me.ondoc.patient.ui.screens.analyzes.editing

import android.app.Activity
import androidx.fragment.app.Fragment
import app.authflow.BaseActivity
import analysis.indicators.AnalysisIndicatorsEditFragment
import app.fragment.base.IntentFactory

/** Hosts the analysis scheme types list; the chosen name comes back under "extra::analysis_scheme_name". */
class AnalyzesTypesActivity : BaseActivity() {

    override fun getScreenClassName(): String = "analysis.indicators.AnalysisSchemeTypesFragment"

    companion object {
        /** [fragment] gets the result under [requestCode]. */
        fun open(activity: Activity, fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(IntentFactory.create(activity, AnalyzesTypesActivity::class.java), requestCode)
        }
    }
}

/** Hosts the indicators of the analysis [open] names. */
class AnalysisAddEditIndicatorsActivity : BaseActivity() {

    override fun getScreenClassName(): String = AnalysisIndicatorsEditFragment::class.java.name

    companion object {
        fun open(activity: Activity, analysisId: Long) {
            activity.startActivity(IntentFactory.create(activity, AnalysisAddEditIndicatorsActivity::class.java, "extra::med_data_id" to analysisId))
        }
    }
}
