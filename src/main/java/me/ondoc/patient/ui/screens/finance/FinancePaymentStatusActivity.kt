/*
 * Shows the payment status screen by naming FinancePaymentStatusFragment as its screen; start
 * passes a title and the amount text.
 */
package me.ondoc.patient.ui.screens.finance

import android.content.Context
import androidx.annotation.StringRes
import app.authflow.BaseDetailsActivity
import finance.FinancePaymentStatusFragment
import app.fragment.base.IntentFactory

class FinancePaymentStatusActivity : BaseDetailsActivity() {

    override fun getScreenClassName(): String {
        return FinancePaymentStatusFragment::class.java.name
    }

    companion object {
        /**
         * title is a string resource id, not resolved text, so the screen receives an Int under
         * "extra::title_string".
         */
        fun start(context: Context, @StringRes title: Int, amount: String) {
            val intent = IntentFactory.create(context, FinancePaymentStatusActivity::class.java, *arrayOf(
                    "extra::title_string" to title,
                    "extra::payment_amount" to amount
            ))
            context.startActivity(intent)
        }
    }
}
