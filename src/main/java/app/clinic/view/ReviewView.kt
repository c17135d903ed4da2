/*
 * Screen operations the review presenter drives: clinic header details, subway names or null to
 * hide them, company mode, and send progress.
 */
package app.clinic.view

import presentation.ViewState

interface ReviewView : ViewState {
    fun showAvatar(avatar: String?)
    fun setName(name: String)
    fun showAddress(address: String?)
    fun setConnected(isConnected: Boolean)
    fun showReviewCompleted()
    fun setCompanyMode(isCompany: Boolean)
    fun showSubways(subways: List<String>?)
    fun onReviewSendProgress(isInProgress: Boolean, error: Throwable? = null)
}
