/*
 * Shows PelneZaAdditionalInfoFragment in a details screen, opened through a companion helper that
 * passes the medical data id paired with its key to IntentFactory.
 */
package me.ondoc.patient.ui.screens.dent.checkups.details

import android.content.Context
import android.content.Intent
import app.authflow.BaseDetailsActivity
import dental.checkup.details.PelneZaAdditionalInfoFragment
import app.fragment.base.IntentFactory

class PelneZaAdditionalInfoActivity : BaseDetailsActivity() {

    override fun getScreenClassName(): String = PelneZaAdditionalInfoFragment::class.java.name

    companion object {

        fun start(context: Context, medicalDataId: Long) {
            val intent = IntentFactory.create(
                context,
                PelneZaAdditionalInfoActivity::class.java,
                "extra::med_data_id" to medicalDataId
            )
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }
}
