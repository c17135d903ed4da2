/*
 * Hosts DoctorComplexSearchFragment and forwards two events to it, finding it by the screen class
 * name. Clinic selection changes go to it as a ClinicSelectionHost. Back presses go to it as a
 * ComplexSearchCoordinatorFragment, which dismisses the search. The launcher starts the screen
 * without asking for a result.
 */
package me.ondoc.patient.ui.screens.search.doctors

import app.authflow.BaseActivity
import activitykit.ClinicEditingCallbacks
import activitykit.ClinicSelectionHost
import activitykit.isOutOfResumedScope
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import doctorsearch.DoctorComplexSearchFragment
import me.ondoc.patient.ui.screens.search.complex.ComplexSearchCoordinatorFragment
import uikit.createIntent

class DoctorComplexSearchActivity : BaseActivity(), ClinicEditingCallbacks {
    override fun getScreenClassName(): String {
        return DoctorComplexSearchFragment::class.java.name
    }

    /**
     * If no fragment is found this does nothing. If a fragment is found but is not a
     * ClinicSelectionHost, the cast throws ClassCastException.
     */
    override fun onClinicSelectionChanged() {
        (findFragment(getScreenClassName()) as ClinicSelectionHost?)?.onClinicSelectionChanged()
    }

    companion object DoctorComplexSearchLauncher {
        fun launch(
            activity: Activity,
            filterDiff: HashMap<String, Any>?,
            isOnlyMy: Boolean = false,
            isSortedSearch: Boolean = false
        ) {
            // Launching is skipped unless isOutOfResumedScope returns true. The diff is put only
            // when non-null, and each flag only when true.
            if (!activity.isOutOfResumedScope()) return
            val intent = activity.createIntent(DoctorComplexSearchActivity::class.java)
            filterDiff?.let { intent.putExtra("extra::search_filter_diff", it) }
            if (isOnlyMy) intent.putExtra("extra::is_only_my", true)
            if (isSortedSearch) intent.putExtra("extra::is_sorted_search", isSortedSearch)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }

    /**
     * Back never reaches the default handling. The fragment must exist and be a
     * ComplexSearchCoordinatorFragment, or the non-null cast throws.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        (findFragment(getScreenClassName()) as ComplexSearchCoordinatorFragment<*, *>).dismissSearch()
    }
}
