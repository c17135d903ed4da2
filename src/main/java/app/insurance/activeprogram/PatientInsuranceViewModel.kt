/*
 * Presenter for the patient insurance screen that owns one delegate per view capability, built
 * from a shared user id provider, use cases and action processor. The clinic callback request
 * reads the current patient and the family records from the default Realm instance. From these it
 * decides between opening the details and asking for a phone. A newly set activated program id is
 * passed on to every registered delegate that accepts one.
 */
package app.insurance.activeprogram

import account.UserIdProvider
import app.clinic.view.CallbackRequestPresenter
import app.clinic.view.ClinicChatStarterPresenterDelegate
import auth.flow.LogoutPresenter
import chat.AddChatDelegate
import errors.ErrorInfo as ErrorData
import filehandler.FileHandlerDelegate
import insurance.InsuranceAuthUrlDelegate
import insurance.InsuranceDetailsDelegate
import io.realm.Realm
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.InsuranceActivatedProgramIdDelegate
import me.ondoc.data.models.PatientModel
import mvp.BasePresenter
import processing.ActionProcessor
import usecases.UseCases

class PatientInsuranceViewModel(
    private val userLoggedIdProvider: UserIdProvider,
    usecases: UseCases,
    processor: ActionProcessor,
) : BasePresenter<InsuranceView>(),
    InsuranceActivatedProgramIdDelegate {

    val detailsDelegate = InsuranceDetailsDelegate<InsuranceView>(userLoggedIdProvider, usecases, processor)
    val authUrlDelegate = InsuranceAuthUrlDelegate<InsuranceView>(userLoggedIdProvider, processor)
    val clinicCallBackDelegate = CallbackRequestPresenter<InsuranceView>(usecases, processor)
    val fileHandlerDelegate = FileHandlerDelegate<InsuranceView>()
    val logoutDelegate = LogoutPresenter<InsuranceView>(usecases, processor)
    val chatStarterDelegate = ClinicChatStarterPresenterDelegate<InsuranceView>(userLoggedIdProvider, usecases, processor)
    val addChatDelegate = AddChatDelegate<InsuranceView>(userLoggedIdProvider)

    /**
     * Opens the insurance details when the patient's phone, or the family owner's phone
     * for the patient's own record, is verified; otherwise asks the view to verify or add a phone.
     */
    fun onPerformRequestClinicCallBack() {
        // use closes the Realm instance on every exit, including the early return after opening
        // the details.
        Realm.getDefaultInstance().use {
            val user = PatientModel.findById<PatientModel>(it, userLoggedIdProvider.currentUserId())

            val familyMembersDao = FamilyUserModel
            val familyOwner = familyMembersDao.findOwner(it)
            val familyMember = familyMembersDao.findById(it, user?.id ?: -1)

            // A missing user reports error 1400 but does not stop the method, and it then falls
            // into the phone branch below.
            if (user == null) {
                view?.showError(ErrorData(1400))
            }

            if (user == null || user.isPhoneVerified != true) {
                if (familyMember != null) {
                    if (familyMember.isMy && familyOwner?.profile?.isPhoneVerified == true) {
                        detailsDelegate.openDetails()
                        return
                    }
                }

                // A family member who is neither the patient's own record nor the owner gets the
                // verification prompt. The own record without a verified owner phone, the owner,
                // or no family record at all gets the add-phone prompt.
                if (familyMember != null && !familyMember.isMy && !familyMember.isOwner) {
                    view?.showPhoneVerification()
                } else {
                    view?.showAddPhoneRequired()
                }
            } else {
                detailsDelegate.openDetails()
            }
        }
    }

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    override fun setInsuranceActivatedProgramId(programId: Long) {
        // Only delegates implementing InsuranceActivatedProgramIdDelegate receive the id, and all
        // others are skipped.
        delegates.filterIsInstance<InsuranceActivatedProgramIdDelegate>()
            .forEach { insuranceActivatedProgramIdDelegate -> insuranceActivatedProgramIdDelegate.setInsuranceActivatedProgramId(programId) }
    }
}
