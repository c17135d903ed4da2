/*
 * Shows the points transaction history for a loyalty program, opened only when
 * ActivityGuard.canUseGoogleApi passes; Up just finishes, and other menu items go to the base
 * class.
 */
package me.ondoc.patient.ui.screens.loyalty

import android.app.Activity
import android.view.MenuItem
import app.authflow.BaseDetailsActivity
import app.googleapi.ActivityGuard
import app.fragment.base.IntentFactory
import loyaltyscreens.LoyaltyPointsTransactionsFragment

class LoyaltyPointsTransactionsActivity : BaseDetailsActivity() {

    private val fragmentName = LoyaltyPointsTransactionsFragment::class.java.name

    override fun getScreenClassName(): String {
        return fragmentName
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    companion object {
        fun start(activity: Activity, programId: Long, expireBeforeMonths: Int?) {
            // A failed check returns silently and launches nothing.
            if (!ActivityGuard.canUseGoogleApi(activity)) {
                return
            }
            val intent = IntentFactory.create(activity, LoyaltyPointsTransactionsActivity::class.java, *arrayOf(
                    "extra::program_id" to programId
            ))
            // Added only when non-null: 3 puts 3 under "FILTER_EXPIRE_BEFORE_DATE", while null
            // leaves the key out of the intent entirely.
            expireBeforeMonths?.let {
                intent.putExtra("FILTER_EXPIRE_BEFORE_DATE", it)
            }
            activity.startActivity(intent)
        }
    }
}
