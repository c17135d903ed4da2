/*
 * Presents the clinics overview by composing delegates for the overview list, chat start,
 * call-back requests, favorites, call statistics and logout, all typed to ClinicsOverviewView.
 * Clinic id changes are passed on to the delegates that accept them, and logout goes to the logout
 * delegate. The presenter's own logic decides whether a call-back request may be sent, based on
 * the stored patient and family profiles.
 */
package clinics.overview

import app.clinic.view.CallbackRequestPresenter
import app.clinic.view.ClinicChatStarterPresenterDelegate
import app.clinic.view.ClinicFavoritePresenter
import auth.flow.LogoutPresenter
import clinicscope.ClinicIdAware
import clinicsoverview.ClinicsOverviewDelegate
import errors.ErrorInfo
import io.realm.f1_2
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.PatientModel
import mvp.BasePresenter
import processing.ActionProcessor
import session.UserIdProvider
import statistics.ClinicCallStatisticsDelegate
import usecases.UseCases

class ClinicsOverviewPresenter(
    private val userLoggedIdProvider: UserIdProvider,
    usecases: UseCases,
    processor: ActionProcessor,
) : BasePresenter<ClinicsOverviewView>(), ClinicIdAware {

    /**
     * Only the base presenter's delegates that implement ClinicIdAware receive the id; all others
     * are skipped.
     */
    override fun setClinicId(clinicId: Long) {
        delegates.forEach {
            if (it is ClinicIdAware) {
                it.setClinicId(clinicId)
            }
        }
    }

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    /**
     * Every delegate gets the use cases and processor, and those that need the current user also
     * get the user id provider.
     */
    val clinicsOverviewDelegate = ClinicsOverviewDelegate<ClinicsOverviewView>(userLoggedIdProvider, usecases, processor)
    val chatStarterDelegate = ClinicChatStarterPresenterDelegate<ClinicsOverviewView>(userLoggedIdProvider, usecases, processor)
    val callBackDelegate = CallbackRequestPresenter<ClinicsOverviewView>(usecases, processor)
    val syneTecFavoriteDelegate = ClinicFavoritePresenter<ClinicsOverviewView>(usecases, userLoggedIdProvider, processor)
    val statisticsClinicCallDelegate = ClinicCallStatisticsDelegate<ClinicsOverviewView>(usecases, processor)
    val logoutDelegate = LogoutPresenter<ClinicsOverviewView>(usecases, processor)

    fun onPerformRequestClinicCallBack(clinicId: Long) {
        // The object returned here is closed by use when the block ends, including when it exits
        // early through return@use.
        val realm = f1_2.b()
        realm.use {
            val me = PatientModel.Companion.findById<PatientModel>(realm, userLoggedIdProvider.currentUserId())
            val owner = FamilyUserModel.Companion.findOwner(realm)
            // Looks up the family profile for the current patient id, using -1L when the patient
            // lookup returned null.
            val activeProfile = FamilyUserModel.Companion.findById(realm, me?.id ?: -1L)
            if (me == null) {
                view?.onErrorOccurred(ErrorInfo(1400))
            }
            // A call back is requested only with a verified phone: the patient's own or, for own profiles, the owner's.
            if (me?.isPhoneVerified != true) {
                // Example: if the patient is unverified, the active profile is isMy and the
                // owner's profile is verified, the request is sent and the block exits.
                if (activeProfile != null && activeProfile.isMy) {
                    val isOwnerPhoneVerified = owner?.profile?.isPhoneVerified == true
                    if (isOwnerPhoneVerified) {
                        callBackDelegate.requestCallBack(clinicId)
                        return@use
                    }
                }
                // A profile that is neither isMy nor isOwner gets access denied. Every other
                // unverified case, including a missing profile, gets phone verification.
                if (activeProfile != null && !activeProfile.isMy && !activeProfile.isOwner) {
                    view?.showAccessDenied()
                } else {
                    view?.showPhoneVerification()
                }
            } else {
                callBackDelegate.requestCallBack(clinicId)
            }
        }
    }
}
