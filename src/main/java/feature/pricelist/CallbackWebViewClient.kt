/*
 * Routes WebView events to a WebViewCallback. Every link the page tries to open is reported to the
 * callback and blocked from loading in the view, and each finished page load is announced.
 */
package feature.pricelist

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class CallbackWebViewClient(private val callback: WebViewCallback) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        callback.onUrlOpened(request.url.toString())
        // Returning true stops the WebView from loading the URL itself, so what happens next is
        // left to the callback.
        return true
    }

    /**
     * Older platform versions still call the deprecated String overload, so it reports the URL the
     * same way as the request-based overload.
     */
    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        callback.onUrlOpened(url)
        return true
    }

    override fun onPageFinished(view: WebView, url: String) {
        callback.onPageLoaded()
    }
}
