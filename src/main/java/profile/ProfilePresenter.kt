package profile

import android.content.res.Resources
import di.ComponentsHolder
import domain.FeedbackEndpoint
import io.realm.Realm
import io.realm.f1_2
import io.realm.u0_2
import me.ondoc.data.models.PatientModel
import mvp.BaseView
import presentation.BasePresenter
import processing.ActionProcessor
import session.UserIdProvider

/** A patient's profile screen. */
interface ProfileView : BaseView {
    fun showProfile(name: String?, surname: String?, title: String, phone: String)

    fun setEmail(email: String?)
}

/**
 * Shows the signed-in patient's profile: what is kept, then what the server gives, which is kept
 * in turn. A subclass reads the kept patient ([loadPatient]) and says what the profile shows.
 * [usecases] sends the patient's feedback from the screen.
 */
abstract class ProfilePresenter<View : ProfileView>(
    private val userLoggedIdProvider: UserIdProvider,
    protected val usecases: FeedbackEndpoint,
    processor: ActionProcessor,
) : BasePresenter<View, PatientModel>(processor), ProfileScreenPresenter {

    fun getUserLoggedIdProvider(): UserIdProvider = userLoggedIdProvider

    /** Reads the kept patient [loggedUserId] (and what else the profile shows) from [realm]. */
    abstract fun loadPatient(realm: u0_2, loggedUserId: Long)

    abstract fun getUserName(): String?

    abstract fun getUserSurname(): String?

    abstract fun getUserTitle(resources: Resources): String

    abstract fun getUserPhone(): String

    abstract fun hasPatient(): Boolean

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        showPatient()
        val patients = ComponentsHolder.patientEndpoints.getPatient(userLoggedIdProvider.currentUserId())
        addDisposable(subscribe(patients.toFlowable(), this))
    }

    override fun onNext(result: PatientModel) {
        f1_2.b().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(result) } }
    }

    override fun onComplete() {
        showPatient()
    }

    private fun showPatient() {
        f1_2.b().use { realm: Realm -> loadPatient(realm, userLoggedIdProvider.currentUserId()) }
        val view = view ?: return
        if (hasPatient()) {
            val resources = (view as? androidx.fragment.app.Fragment)?.resources ?: return
            view.showProfile(getUserName(), getUserSurname(), getUserTitle(resources), getUserPhone())
        }
    }
}
