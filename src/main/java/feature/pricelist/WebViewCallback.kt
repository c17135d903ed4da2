/*
 * Receiver for CallbackWebViewClient events: a finished page load and a URL the page tried to
 * open.
 */
package feature.pricelist

interface WebViewCallback {

    fun onPageLoaded()

    fun onUrlOpened(url: String)
}
