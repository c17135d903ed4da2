package familylist

import di.ComponentsHolder
import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import me.ondoc.data.models.FamilyUserModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import repository.FamilyProfileApi
import storage.DentalCheckupRealmHelper

/** The family settings' lists: the account's own profiles, and the ones shared with it. */
interface FamilyListView {
    fun showMyAccounts(profiles: List<FamilyUserModel>)

    fun showSharedAccounts(profiles: List<FamilyUserModel>)

    fun onFamilyListProgress(showProgress: Boolean, error: Throwable?)

    fun retryFamilyList()
}

/**
 * Loads the account's family users (the confirmed ones, and the profiles others shared with it
 * awaiting its answer) into the kept family users, and shows what is kept, again on each change
 * of it (an accepted, rejected or deleted profile). [usecases] are the app's use cases; the family
 * users come from the family profiles' use cases.
 */
class FamilyListDelegate<V>(
    @Suppress("UNUSED_PARAMETER") usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor), KoinComponent {

    private val familyProfiles: FamilyProfileApi = get()
    private val listView: FamilyListView? get() = view as? FamilyListView
    private var realm: Realm? = null
    private var kept: RealmResults<FamilyUserModel>? = null
    private val onChange = RealmChangeListener<RealmResults<FamilyUserModel>> { show(it) }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        if (kept == null) {
            val realm = Realm.getDefaultInstance().also { realm = it }
            kept = realm.where(FamilyUserModel::class.java).findAll().also { it.addChangeListener(onChange) }
        }
        if (isFirstStart) reload() else kept?.let(::show)
    }

    fun reload() {
        listView?.onFamilyListProgress(true, null)
        val pending = ComponentsHolder.patientEndpoints.familyProfilesAwaitingAnswer.toFlowable()
        val load = familyProfiles.getFamilyUsers().flatMap { pending }.map(::keepAwaitingAnswer)
        addDisposable(subscribe(load, this))
    }

    override fun onNext(result: Unit) {}

    override fun onComplete() {
        listView?.onFamilyListProgress(false, null)
        kept?.let(::show)
    }

    override fun onError(error: Throwable) {
        listView?.onFamilyListProgress(false, error)
    }

    override fun destroy() {
        kept?.removeChangeListener(onChange)
        realm?.close()
        super.destroy()
    }

    private fun show(users: List<FamilyUserModel>) {
        val view = listView ?: return
        view.showMyAccounts(users.filter { it.isMy }.sortedByDescending { it.isOwner })
        view.showSharedAccounts(users.filter { !it.isMy })
    }

    private companion object {
        /** Keeps the profiles shared with the account and not yet answered, keyed as the others. */
        fun keepAwaitingAnswer(users: List<FamilyUserModel>) {
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction { transaction ->
                    users.filter { it.profile != null }.forEach { user ->
                        user.relationId = user.id
                        user.id = user.profile!!.id
                        user.isMy = false
                        user.isOwner = false
                        user.isConfirmed = false
                        DentalCheckupRealmHelper.saveOrUpdate(transaction, user)
                    }
                }
            }
        }
    }
}
