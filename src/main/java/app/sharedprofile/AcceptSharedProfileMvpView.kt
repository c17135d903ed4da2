/*
 * View callback for accept progress, with an optional error on failure.
 */
package app.sharedprofile

import mvp.BaseView

interface AcceptSharedProfileMvpView : BaseView {
    fun onAcceptSharedProfileProgress(isInProgress: Boolean, error: Throwable? = null)
}
