/*
 * Presenter contract for accepting a shared profile; also receives family user models.
 */
package app.sharedprofile

import mvp.PresenterView as BasePresenter
import profile.FamilyUserModelReceiver

interface AcceptSharedProfileView<View : AcceptSharedProfileMvpView> : BasePresenter<View>, FamilyUserModelReceiver
