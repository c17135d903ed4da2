/*
 * Shows loyalty program info: the activity names LoyaltyInfoFragment as its screen, and start
 * passes the program id under "extra::very_important_data", the key shared with the agreement and
 * details screens.
 */
package me.ondoc.patient.ui.screens.loyalty

import android.content.Context
import app.authflow.BaseDetailsActivity
import app.fragment.base.IntentFactory
import loyaltyscreens.LoyaltyInfoFragment

class LoyaltyInfoActivity : BaseDetailsActivity() {

    private val fragmentName = LoyaltyInfoFragment::class.java.name

    override fun getScreenClassName(): String {
        return fragmentName
    }

    companion object {
        fun start(context: Context, programId: Long) {
            val intent = IntentFactory.create(context, LoyaltyInfoActivity::class.java, *arrayOf(
                    "extra::very_important_data" to programId
            ))
            context.startActivity(intent)
        }
    }
}
