/*
 * View callback for reject progress, with an optional error on failure.
 */
package app.sharedprofile

import mvp.BaseView

interface RejectSharedProfileMvpView : BaseView {
    fun onRejectSharedProfileProgress(isInProgress: Boolean, error: Throwable? = null)
}
