/*
 * Shows details of one loyalty program and hands results for one request code to
 * LoyaltyDetailsFragment.handleResult together with this activity. start sends only the model's
 * id, under "extra::very_important_data", not the model itself.
 */
package me.ondoc.patient.ui.screens.loyalty

import android.content.Context
import android.content.Intent
import app.authflow.BaseDetailsActivity
import app.fragment.base.IntentFactory
import me.ondoc.data.models.LoyaltyProgramModel

class LoyaltyDetailsActivity : BaseDetailsActivity() {

    private val fragmentName = LoyaltyDetailsFragment::class.java.name

    override fun getScreenClassName(): String {
        return fragmentName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Base handling runs first for every result; other request codes get nothing more.
        super.onActivityResult(requestCode, resultCode, data)
        // Request code used by the details screen for its follow-up actions
        if (requestCode == 8882){
            LoyaltyDetailsFragment.handleResult(this, resultCode)
        }
    }

    companion object {
        fun start(context: Context, model: LoyaltyProgramModel) {
            val intent = IntentFactory.create(context, LoyaltyDetailsActivity::class.java, *arrayOf(
                    "extra::very_important_data" to model.id
            ))
            context.startActivity(intent)
        }
    }
}
