package me.ondoc.patient.features.finances.payment.ui.cloudpayments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher

/** The bank's 3-D Secure page ([paymentData] is its address), opened in the browser; its answer comes back to [launcher]. */
object CloudPayments3DSecureConfirmActivity {
    @Suppress("UNUSED_PARAMETER")
    fun start(activity: Activity, paymentData: String, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(paymentData)))
}
