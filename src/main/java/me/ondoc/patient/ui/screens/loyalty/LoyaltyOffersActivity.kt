/*
 * Shows loyalty offers for a program. start checks ActivityGuard.canUseGoogleApi first, and the
 * program id goes under "extra::program_id", not the key the info and details screens use. Up only
 * finishes this screen.
 */
package me.ondoc.patient.ui.screens.loyalty

import android.app.Activity
import android.view.MenuItem
import app.authflow.BaseDetailsActivity
import app.googleapi.ActivityGuard
import app.fragment.base.IntentFactory
import loyaltyscreens.LoyaltyOffersFragment

class LoyaltyOffersActivity : BaseDetailsActivity() {

    private val fragmentName = LoyaltyOffersFragment::class.java.name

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
        fun start(activity: Activity, programId: Long) {
            // When the check fails, start returns without launching anything or telling the
            // caller.
            if (!ActivityGuard.canUseGoogleApi(activity)) {
                return
            }
            val intent = IntentFactory.create(activity, LoyaltyOffersActivity::class.java, *arrayOf(
                    "extra::program_id" to programId
            ))
            activity.startActivity(intent)
        }
    }
}
