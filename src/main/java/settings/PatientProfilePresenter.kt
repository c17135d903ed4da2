/*
 * Supplies the profile screen with the logged-in patient's name, surname, phone and email.
 * loadPatient looks up the patient by user id and also finds the family owner's profile. Name and
 * surname come from the patient, while phone and email prefer the owner's profile.
 */
package settings

import android.content.res.Resources
import actions.ActionProcessor
import io.realm.f1_2
import io.realm.u0_2
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.PatientModel
import core.StringRes
import account.UserIdProvider
import profile.ProfilePresenter
import profile.ProfileView
import domain.FeedbackEndpoint

class PatientProfilePresenter<View : ProfileView>(
    userLoggedIdProvider: UserIdProvider,
    usecases: FeedbackEndpoint,
    processor: ActionProcessor
) : ProfilePresenter<View>(userLoggedIdProvider, usecases, processor) {

    private var patient: PatientModel? = null

    private var ownerProfile: PatientModel? = null

    override fun loadPatient(realm: u0_2, loggedUserId: Long) {
        patient = PatientModel.findById(realm, loggedUserId)
        ownerProfile = FamilyUserModel.findOwner(realm)?.profile
    }

    override fun getUserName() = patient?.name

    override fun getUserTitle(resources: Resources) = resources.getString(StringRes.user)

    /**
     * Uses the owner's phone even when it is null, and a null phone becomes an empty string.
     */
    override fun getUserPhone() =
        (if (ownerProfile != null) ownerProfile?.phone else patient?.phone).orEmpty()

    override fun getUserSurname() = patient?.surname

    override fun hasPatient(): Boolean = patient != null

    /**
     * Unlike the phone, this falls back to the patient's email when the owner's email is null.
     */
    fun getUserEmail(): String? {
        return ownerProfile?.email ?: patient?.email
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        // loadPatient runs inside use, so the object from f1_2.b() is closed once the email is
        // set.
        f1_2.b().use {
            loadPatient(it, getUserLoggedIdProvider().getUserId())
            view?.setEmail(getUserEmail())
        }
    }

    override fun destroy() {
        // Only patient is cleared here, so hasPatient turns false while ownerProfile stays set.
        patient = null
        super.destroy()
    }
}
