package me.ondoc.patient.features.payments.handler.rules

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import me.ondoc.patient.data.models.TransactionInfo

/** The payment rules: the merchant's bank details. */
class PaymentRulesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = intent.getSerializableExtra(EXTRA_TRANSACTION) as TransactionInfo
        setContentView(TextView(this).apply { text = info.merchantSettings.bankDetails })
    }

    companion object {
        private const val EXTRA_TRANSACTION = "extra::payment_transaction_info"

        fun start(context: Context, transactionInfo: TransactionInfo) {
            context.startActivity(Intent(context, PaymentRulesActivity::class.java).putExtra(EXTRA_TRANSACTION, transactionInfo))
        }

        fun open(activity: Activity, transactionInfo: TransactionInfo) = start(activity, transactionInfo)
    }
}
