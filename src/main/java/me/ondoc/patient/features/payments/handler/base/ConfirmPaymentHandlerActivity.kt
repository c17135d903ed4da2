package me.ondoc.patient.features.payments.handler.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import me.ondoc.patient.data.models.ConfirmationData

/**
 * The card issuer's 3-D Secure page. The page sends the patient on to [TERM_URL] with the
 * transaction (MD) and its answer (PaRes): the screen ends with both, as (MD, PaRes).
 */
class ConfirmPaymentHandlerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.getSerializableExtra(EXTRA_DATA) as ConfirmationData
        val webView = WebView(this)
        setContentView(webView)
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!url.startsWith(TERM_URL)) return false
                val answer = Uri.parse(url)
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_DATA, answer.getQueryParameter("MD").orEmpty() to answer.getQueryParameter("PaRes").orEmpty()))
                finish()
                return true
            }
        }
        webView.loadUrl(
            Uri.parse(data.acsUrl).buildUpon()
                .appendQueryParameter("MD", data.transactionId)
                .appendQueryParameter("PaReq", data.paReq)
                .appendQueryParameter("TermUrl", TERM_URL)
                .build().toString(),
        )
    }

    companion object {
        private const val EXTRA_DATA = "extra::very_important_data"

        /** Where the issuer's page sends its answer; the app's own address, never loaded. */
        const val TERM_URL = "https://app.local/3ds/term"

        fun start(activity: Activity, fragment: Fragment, confirmationData: ConfirmationData, requestCode: Int) {
            fragment.startActivityForResult(Intent(activity, ConfirmPaymentHandlerActivity::class.java).putExtra(EXTRA_DATA, confirmationData), requestCode)
        }
    }
}
