/*
 * Hosts the clinic campaign list. start launches this activity with the clinic id stored under
 * "extra::clinic_id", and getScreenClassName names ClinicCampaignListFragment as the screen class.
 * The toolbar home button closes the activity.
 */
package me.ondoc.patient.ui.screens.clinics.campaign

import android.content.Context
import android.view.MenuItem
import app.authflow.BaseActivity
import campaigns.ClinicCampaignListFragment
import app.fragment.base.IntentFactory

class ClinicCampaignListActivity : BaseActivity() {

    companion object {
        fun start(context: Context, clinicId: Long) {
            context.startActivity(
                    IntentFactory.createIntent(context, ClinicCampaignListActivity::class.java, arrayOf("extra::clinic_id" to clinicId))
            )
        }
    }

    override fun getScreenClassName(): String = ClinicCampaignListFragment::class.java.name

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true marks the home press as handled once the activity is finishing.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
