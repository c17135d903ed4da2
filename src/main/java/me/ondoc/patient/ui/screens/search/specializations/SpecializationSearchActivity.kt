package me.ondoc.patient.ui.screens.search.specializations

import android.app.Activity
import androidx.fragment.app.Fragment
import app.authflow.BaseActivity
import app.fragment.base.IntentFactory
import app.specialization.SpecializationSearchFragment

/**
 * The doctors' specializations, found by the typed text; the one picked is the result
 * (`extra::entry_id`, `extra::specialization`).
 */
class SpecializationSearchActivity : BaseActivity() {

    override fun getScreenClassName(): String = SpecializationSearchFragment::class.java.name

    companion object {
        /** [checkNotRequired]: whether a "not needed" choice is offered; the list offers none. */
        @Suppress("UNUSED_PARAMETER")
        fun start(activity: Activity, fragment: Fragment?, requestCode: Int, checkNotRequired: Boolean) {
            val intent = IntentFactory.create(activity, SpecializationSearchActivity::class.java)
            if (fragment != null) fragment.startActivityForResult(intent, requestCode) else activity.startActivityForResult(intent, requestCode)
        }

        /** The specializations to look through, with no result awaited. */
        @Suppress("UNUSED_PARAMETER")
        fun startWithFilter(activity: Activity, filter: Boolean, source: String?) =
            activity.startActivity(IntentFactory.create(activity, SpecializationSearchActivity::class.java))
    }
}
