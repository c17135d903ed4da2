/*
 * Presenter contract for rejecting a shared profile; also receives family user models.
 */
package app.sharedprofile

import mvp.PresenterView as BasePresenter
import profile.FamilyUserModelReceiver

interface RejectSharedProfileView<View : RejectSharedProfileMvpView> : BasePresenter<View>, FamilyUserModelReceiver
