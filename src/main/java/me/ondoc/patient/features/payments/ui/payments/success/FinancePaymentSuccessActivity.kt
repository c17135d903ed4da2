package me.ondoc.patient.features.payments.ui.payments.success

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import me.ondoc.patient.R

/** The payment [paymentId] of [amount] went through: told over [activity]. */
object FinancePaymentSuccessActivity {
    fun start(activity: Activity, amount: Double, paymentId: Long) {
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.found_payment_success, amount, paymentId))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
