/*
 * Decides what happens when the user asks for a clinic callback: send the request, send the user
 * to phone editing, or report that the family owner has no phone. Two delegates are built with the
 * presenter, a chat starter and a callback requester, and the fragment reaches them through these
 * public fields. onPerformRequestClinicCallBack looks up the logged patient, the family owner and
 * a family record with the patient's id inside a use block. It then reports its choice to the
 * attached view, if there is one.
 */
package doctor.selection

import actions.ActionProcessor
import app.clinic.view.CallbackRequestPresenter
import app.clinic.view.ClinicChatStarterPresenterDelegate
import app.clinic.view.ClinicChatStarterView
import di.ComponentsHolder
import di.router
import io.realm.f1_2
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.PatientModel
import mvp.BaseStatefulPresenter
import usecases.UseCases as AppRouter
import user.UserIdProvider

class ClinicCallBackPresenter(
    val userLoggedIdProvider: UserIdProvider,
    usecases: AppRouter,
    processor: ActionProcessor
) : BaseStatefulPresenter<PersonalDoctorView>() {

    val chatStarterDelegate: ClinicChatStarterPresenterDelegate<ClinicChatStarterView> =
        ClinicChatStarterPresenterDelegate(
            userLoggedIdProvider,
            ComponentsHolder.router(),
            ComponentsHolder.processor()
        )

    val clinicCallBackDelegate: CallbackRequestPresenter<PersonalDoctorView> =
        CallbackRequestPresenter(usecases, processor)

    fun onPerformRequestClinicCallBack() {
        f1_2.b().use { realm ->
            val user: PatientModel? = PatientModel.findById(realm, userLoggedIdProvider.loggedUserId())
            val familyUserOwner: FamilyUserModel? = FamilyUserModel.findOwner(realm)

            val userIdReal: PatientModel? = user

            // When there is no patient, -1L is looked up here, but the early return below means
            // that result is never used.
            val familyUser: FamilyUserModel? =
                FamilyUserModel.findById(realm, userIdReal?.id ?: -1L)

            // Without the logged user's profile there is nothing to request
            if (userIdReal == null) {
                return@use
            }

            val userVerified: Boolean? = userIdReal.isPhoneVerified
            // Counts as verified only if the family record exists, is marked as the user's own,
            // and the owner's profile has a verified phone; a null at any step gives false.
            val familyUserVerified: Boolean = familyUser != null && familyUser.isMy == true &&
                    familyUserOwner?.profile?.isPhoneVerified == true

            // Example: an unverified patient with no family record goes to openPhoneEdit, while
            // one whose family record is neither isMy nor isOwner gets showOwnerPhoneEmpty.
            if (userVerified == true || familyUserVerified) {
                this@ClinicCallBackPresenter.view?.requestCallBack()
            } else if (familyUser == null || familyUser.isMy == true || familyUser.isOwner == true) {
                this@ClinicCallBackPresenter.view?.openPhoneEdit()
            } else {
                this@ClinicCallBackPresenter.view?.showOwnerPhoneEmpty()
            }
        }
    }
}
