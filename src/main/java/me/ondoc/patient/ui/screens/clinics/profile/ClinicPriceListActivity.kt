/*
 * Shows either a clinic's whole price list or one of its sections. The fragment is chosen by
 * whether the intent carries a section id, which only startWithSection adds.
 */
package me.ondoc.patient.ui.screens.clinics.profile

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import app.authflow.BaseDetailsActivity
import app.fragment.base.IntentFactory
import feature.pricelist.PriceListFragment

class ClinicPriceListActivity : BaseDetailsActivity() {

    companion object LAUNCHER {
        fun start(context: Context, clinicId: Long) {
            val extras = arrayOf(
                    "extra::clinic_id" to clinicId
            )
            context.startActivity(IntentFactory.create(context, ClinicPriceListActivity::class.java, *extras))
        }

        fun startWithSection(context: Context, clinicId: Long, sectionId: Long, title: String) {
            val extras = arrayOf(
                    "extra::clinic_id" to clinicId,
                    "extra::section_id" to sectionId,
                    "extra::title_string" to title
            )
            context.startActivity(IntentFactory.create(context, ClinicPriceListActivity::class.java, *extras))
        }
    }

    /**
     * A launch through start carries only extra::clinic_id and gets ClinicPriceListFragment;
     * startWithSection adds extra::section_id, which selects PriceListFragment.
     */
    override fun getScreenClassName(): String {
        return if (intent?.extras?.containsKey("extra::section_id") == true) {
            PriceListFragment::class.java.name
        } else {
            ClinicPriceListFragment::class.java.name
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens the fragment only on first creation; after recreation the fragment manager
        // restores the existing one, and opening another would duplicate it. The intent extras
        // become the fragment's arguments, which is where it reads extra::clinic_id.
        if (savedInstanceState == null) {
            openFragment(getScreenClassName(), intent.extras)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home (up) button closes this screen instead of navigating elsewhere.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
