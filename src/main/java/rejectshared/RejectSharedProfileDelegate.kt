package rejectshared

import app.family.PatientVerificationRepository
import app.home.LegacyHomeScreenEvent
import app.sharedprofile.RejectSharedProfileMvpView
import home.LegacyHomeScreenEventsDispatcher
import io.reactivex.Flowable
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.patient.libs.network.family.data.FamilyEndpoints
import presentation.BasePresenter
import processing.ActionProcessor
import session.UserLoggedIdStore

/**
 * Rejects the profile another account shared ([setProfile]), or stops seeing one accepted before:
 * the relation is removed on the server and from the kept family users. When the app was acting
 * for that profile, it acts for the account's owner again. [patientInteractor] keeps the patient's
 * profile; [realm] is the screen's, closed with the delegate.
 */
class RejectSharedProfileDelegate<V>(
    @Suppress("UNUSED_PARAMETER") patientInteractor: PatientVerificationRepository,
    private val userLoggedIdStore: UserLoggedIdStore,
    private val familyEndpoints: FamilyEndpoints,
    private val homeEvents: LegacyHomeScreenEventsDispatcher,
    private val realm: Realm,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor) {

    private var profile: FamilyUserModel? = null
    private val rejectView: RejectSharedProfileMvpView? get() = view as? RejectSharedProfileMvpView

    fun setProfile(model: FamilyUserModel) {
        profile = model
    }

    fun rejectProfile() {
        val relationId = profile?.relationId ?: return
        rejectView?.onRejectSharedProfileProgress(true)
        val removal = Flowable.fromCallable {
            val response = runBlocking { familyEndpoints.removeFamilyProfileToMe(relationId) }
            // The call answers without throwing, so a refusal is read from its status.
            check(response.isSuccessful) { "The profile was not removed (${response.code()})" }
        }
        addDisposable(subscribe(removal, this))
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        val rejected = profile
        if (rejected != null) {
            val wasActing = userLoggedIdStore.loggedUserId() == rejected.id
            realm.executeTransaction { FamilyUserModel.findByRelationId(it, rejected.relationId)?.deleteFromRealm() }
            if (wasActing) FamilyUserModel.findOwner(realm)?.let { userLoggedIdStore.setUserLoggedId(it.id) }
        }
        profile = null
        homeEvents.send(LegacyHomeScreenEvent.RefreshBadges)
        rejectView?.onRejectSharedProfileProgress(false)
    }

    override fun onError(error: Throwable) {
        rejectView?.onRejectSharedProfileProgress(false, error)
    }

    override fun destroy() {
        realm.close()
        super.destroy()
    }
}
