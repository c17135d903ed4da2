/*
 * Hosts the clinic search results for an insurance program and passes clinic-editing completion
 * down to the hosted fragment. start packs the program id into a filter-diff map and adds an
 * optional clinic id; onClinicEditingFinished finds the fragment by the screen class name used as
 * its tag.
 */
package me.ondoc.patient.ui.screens.insurance.clinics

import android.content.Context
import android.content.Intent
import app.authflow.BaseActivity
import welsavio.ClinicsSearchResultsFragment
import helpers.ClinicEditingCallbacks
import helpers.ClinicSelectionHost
import app.fragment.base.IntentFactory
import searchfilter.putProgramId

class ClinicsSearchResultsActivity : BaseActivity(), ClinicEditingCallbacks {

    private val fragmentName = ClinicsSearchResultsFragment::class.java.name

    override fun getScreenClassName() = fragmentName

    override fun onClinicEditingFinished() {
        // If no fragment has that tag, the call returns and the completion is dropped.
        val callback = findFragmentByTag(getScreenClassName()) as ClinicSelectionHost?
                ?: return
        callback.onClinicEditingFinished()
    }

    companion object {

        fun start(context: Context, programId: Long, clinicIdForProgram: Long?) {
            // putProgramId writes the program id into this map, which then travels as a
            // serializable extra.
            val searchFilterDiff = HashMap<String, Any?>().apply {
                putProgramId(this, programId)
            }
            val intent = IntentFactory.create(context, ClinicsSearchResultsActivity::class.java, emptyArray())
            intent.putExtra("extra::search_filter_diff", searchFilterDiff)
            // May be null; it is put as is, with no check.
            intent.putExtra("CLINIC_ID_FOR_PROGRAM", clinicIdForProgram)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }
}
