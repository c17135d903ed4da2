/*
 * Opens the insurance-certificate connection screen, either as a plain launch or for a result, and
 * sends Up navigation on to CabinetConnectActivity. Both start helpers build the same intent:
 * IntentFactory adds "activity_mode" and "IS_AUTH_FLOW_KEY", DeepLinkUtils attaches the deep link,
 * and the chat-button flag is put separately. The deep link given at launch is read back from this
 * intent when Up is pressed, so it follows the user to the next screen.
 */
package me.ondoc.patient.ui.screens.insurance

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.authflow.BaseDetailsActivity
import app.deeplink.DeepLink
import app.deeplink.DeepLinkUtils
import app.insurance.activeprogram.InsuranceCertificateConnectFragment
import app.fragment.base.IntentFactory
import me.ondoc.patient.ui.screens.patient.confirmation.CabinetConnectActivity

class InsuranceCertificateConnectActivity : BaseDetailsActivity() {

    private val fragmentName = InsuranceCertificateConnectFragment::class.java.name

    override fun getScreenClassName(): String {
        return fragmentName
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes this screen and opens CabinetConnectActivity with null, false and this
        // intent's deep link; finish only marks the activity to close, so the start call after it
        // still runs.
        return if (item.itemId == android.R.id.home) {
            finish()
            CabinetConnectActivity.start(this, null, false,
                DeepLinkUtils.getDeepLink(intent))
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {

        /**
         * Takes isNeedToShowChatBtn before isAuthFlow, while startForResult takes them in the
         * opposite order, so positional calls must be checked against each signature.
         */
        fun start(
            activity: Activity,
            fragment: Fragment?,
            isNeedToShowChatBtn: Boolean,
            isAuthFlow: Boolean,
            deepLink: DeepLink?,
        ) {
            val intent = DeepLinkUtils.addDeepLink(
                IntentFactory.create(
                    activity,
                    InsuranceCertificateConnectActivity::class.java,
                    arrayOf(
                        "activity_mode" to true,
                        "IS_AUTH_FLOW_KEY" to isAuthFlow
                    )
                ),
                deepLink
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The chat-button flag is stored under the key "is_need_to_show_insurance_btn".
            intent.putExtra("is_need_to_show_insurance_btn", isNeedToShowChatBtn)
            if (fragment == null) {
                activity.startActivity(intent)
            } else {
                fragment.startActivity(intent)
            }
        }

        fun startForResult(
            activity: Activity,
            fragment: Fragment?,
            requestCode: Int,
            isAuthFlow: Boolean,
            isNeedToShowChatBtn: Boolean,
            deepLink: DeepLink?,
        ) {
            val intent = DeepLinkUtils.addDeepLink(
                IntentFactory.create(
                    activity,
                    InsuranceCertificateConnectActivity::class.java,
                    arrayOf(
                        "activity_mode" to true,
                        "IS_AUTH_FLOW_KEY" to isAuthFlow
                    )
                ),
                deepLink
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("is_need_to_show_insurance_btn", isNeedToShowChatBtn)
            // With a fragment given, the result comes back to that fragment's onActivityResult
            // with requestCode; otherwise it goes to the activity's.
            if (fragment == null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }
}
