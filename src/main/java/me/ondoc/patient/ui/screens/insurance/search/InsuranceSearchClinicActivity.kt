/*
 * Hosts the insurance clinic search, forwards clinic-editing completion to the fragment tagged
 * with the screen class name, and routes Back to that fragment's dismissSearch instead of the
 * default handling.
 */
package me.ondoc.patient.ui.screens.insurance.search

import android.annotation.SuppressLint
import app.authflow.BaseActivity
import helpers.ClinicEditingCallbacks
import helpers.ClinicSelectionHost
import insurancesearch.InsuranceSearchClinicFragment
import me.ondoc.patient.ui.screens.search.complex.ComplexSearchCoordinatorFragment

class InsuranceSearchClinicActivity : BaseActivity(), ClinicEditingCallbacks {

    override fun getScreenClassName() = InsuranceSearchClinicFragment::class.java.name

    override fun onClinicEditingFinished() {
        // A missing fragment ends the call without effect.
        val callback = findFragmentByTag(getScreenClassName()) as ClinicSelectionHost?
                ?: return
        callback.onClinicEditingFinished()
    }

    // Back navigation is handled entirely by the search coordinator.
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        (findFragmentByTag(getScreenClassName()) as ComplexSearchCoordinatorFragment<*, *>).dismissSearch()
    }

    /**
     * Declared empty, so this screen has no start helper here.
     */
    companion object
}
