/*
 * Shows CompanyDetailsFragment for the company whose id start puts into the intent extras, and
 * closes on the home button.
 */
package me.ondoc.patient.ui.screens.selrotix.program.company

import android.content.Context
import android.view.MenuItem
import app.authflow.BaseDetailsActivity
import app.fragment.base.IntentFactory
import company.CompanyDetailsFragment

class CompanyDetailsActivity : BaseDetailsActivity() {
    override fun getScreenClassName(): String = CompanyDetailsFragment::class.java.name

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    companion object {
        fun start(context: Context, companyId: Long) {
            val intent = IntentFactory.create(context, CompanyDetailsActivity::class.java,
                "extra::company_id" to companyId
            )
            // Started with plain startActivity, so no result comes back to the caller.
            context.startActivity(intent)
        }
    }
}
