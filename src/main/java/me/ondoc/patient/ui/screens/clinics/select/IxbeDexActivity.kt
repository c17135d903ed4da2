/*
 * Hosts a screen whose fragment is found by the class name of WelsaVioFragment, forwarding retry
 * requests to it as a ClinicSelectionHost and turning the back button into a request to dismiss
 * its search.
 */
package me.ondoc.patient.ui.screens.clinics.select

import android.annotation.SuppressLint
import app.authflow.BaseActivity
import welsavio.WelsaVioFragment
import clinicselection.ClinicEditingCallbacks
import clinicselection.ClinicSelectionHost
import complexsearch.ComplexSearchCoordinatorFragment

class IxbeDexActivity : BaseActivity(), ClinicEditingCallbacks {

    companion object {}

    override val fragmentTag: String
        get() = WelsaVioFragment::class.java.name

    override fun onRetry() {
        val fragment = findFragment(fragmentTag) as ClinicSelectionHost?
        fragment?.onRetry()
    }

    /**
     * The superclass is never called, so back never closes the activity here; the non-null cast
     * throws if the fragment is missing or of another type.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        (findFragment(fragmentTag) as ComplexSearchCoordinatorFragment<*, *>)
            .dismissSearch()
    }
}
