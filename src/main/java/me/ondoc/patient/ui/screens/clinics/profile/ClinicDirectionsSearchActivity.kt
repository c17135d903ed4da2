/*
 * Hosts ClinicDirectionsSearchFragment and launches it with the clinic id and an optional set of
 * directions.
 */
package me.ondoc.patient.ui.screens.clinics.profile

import android.content.Context
import app.authflow.BaseActivity
import app.directions.DirectionType
import app.fragment.base.IntentFactory
import feature.pricelist.ClinicDirectionsSearchFragment

class ClinicDirectionsSearchActivity : BaseActivity() {

    companion object LAUNCHER {
        fun start(context: Context, clinicId: Long, availableDirections: List<DirectionType>?) {
            val extras = arrayOf(
                    "extra::clinic_id" to clinicId,
                    "EXTRA_DIRECTIONS" to availableDirections?.toTypedArray()
            )
            context.startActivity(IntentFactory.create(context, ClinicDirectionsSearchActivity::class.java, *extras))
        }
    }

    override fun getScreenClassName(): String = ClinicDirectionsSearchFragment::class.java.name
}
