/*
 * Single callback that turns a loading indicator on or off.
 */
package app.documents

interface LoadingView {
    fun showLoading(isProcessing: Boolean)
}
