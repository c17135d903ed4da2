/*
 * Opens the loyalty agreement screen through a caller-supplied ActivityResultLauncher, so its
 * result reaches the callback the caller registered with that launcher. The program id goes under
 * "extra::very_important_data", the key the details and info screens also use, plus an
 * "extra::is_new" flag.
 */
package me.ondoc.patient.ui.screens.loyalty

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.authflow.BaseDetailsActivity
import app.fragment.base.IntentFactory
import loyaltyscreens.LoyaltyAgreementFragment

class LoyaltyAgreementActivity : BaseDetailsActivity() {

    private val fragmentName = LoyaltyAgreementFragment::class.java.name

    override fun getScreenClassName(): String {
        return fragmentName
    }

    companion object {
        /**
         * context only builds the intent; the launcher starts it.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, programId: Long, newProgram: Boolean) {
            val intent = IntentFactory.create(context, LoyaltyAgreementActivity::class.java, *arrayOf(
                    "extra::very_important_data" to programId,
                    "extra::is_new" to newProgram
            ))
            launcher.launch(intent)
        }
    }
}
