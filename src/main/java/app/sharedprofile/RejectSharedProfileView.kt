package app.sharedprofile

import mvp.BasePresenter
import profile.FamilyUserModelReceiver

/**
 * Presenter contract that also receives the profile to reject.
 */
interface RejectSharedProfileView<View : RejectSharedProfileMvpView> : BasePresenter<View>, FamilyUserModelReceiver
