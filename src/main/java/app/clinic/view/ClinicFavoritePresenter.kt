/*
 * Presenter that shows and toggles whether a clinic is a favorite of the user. The clinic id
 * arrives through loadData or setClinicId. setClinicId reads the clinic-user relations record from
 * Realm and listens to it, so changes reach onRelationsChanged. Toggling asks the repository to
 * add or remove the favorite, and each finished call rereads the record for the view, together
 * with whether the user may book. The listener is removed on unbind and the Realm closed on
 * destroy.
 */
package app.clinic.view

import processing.ActionProcessor
import mvp.getView
import presentation.BasePresenter
import presentation.RxHelper
import io.realm.RealmChangeListener
import io.realm.f1_2
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.ClinicUserRelationsModel
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.data.models.ModerationStatus
import account.UserIdProvider
import repository.ClinicRepository

class ClinicFavoritePresenter<View : FavoriteView>(
        private val usecases: ClinicRepository,
        private val userLoggedIdProvider: UserIdProvider,
        processor: ActionProcessor
) : BasePresenter<View, Any>(processor), ClinicContract<View> {

    private val realm = f1_2.c()

    /**
     * -1 until onNext or setClinicId supplies an id; toggling and lookups use whatever value is
     * current.
     */
    private var clinicId: Long = -1

    private var clinicUserRelations: ClinicUserRelationsModel? = null

    private val relationsListener = RealmChangeListener<ClinicUserRelationsModel> { onRelationsChanged(it) }

    override fun onError(error: Throwable) {
        getView()?.showFavoriteProgress(false, error)
    }

    override fun loadData() {
        getView()?.showFavoriteProgress(true)
        subscribeTo(createSource(), this)
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        updateFavoriteVisibility()
    }

    fun updateFavoriteVisibility() {
        // Shown only when the configuration allows more than one clinic and enables adding clinics
        // to favorites.
        getView()!!.showFavoriteAvailability(!jsonConfig.isOnlyOneClinic && jsonConfig.isClinicAddToFavoriteEnabled)
    }

    fun toggleFavorite(isFavorite: Boolean) {
        getView()?.showFavoriteProgress(true)
        addDisposable(RxHelper.subscribeTo(this,
                if (isFavorite) {
                    usecases.addClinicToFavorites(clinicId)
                } else {
                    usecases.removeClinicFromFavorites(clinicId)
                },this))
    }

    override fun onNext(t: Any) {
        onClinicIdLoaded((t as Number).toLong())
    }

    fun onClinicIdLoaded(result: Long) {
        setClinicId(result)
    }

    override fun onComplete() {
        super.onComplete()
        getView()?.showFavoriteProgress(false)
        // Rereading after every finished call updates the view even when no change listener fired.
        val relations = ClinicUserRelationsModel.findById(realm.value, clinicId)
        this.onRelationsChanged(relations)
    }

    override fun unbind() {
        removeRelationsListener()
        super.unbind()
    }

    private fun removeRelationsListener() {
        clinicUserRelations?.removeChangeListener(relationsListener)
        clinicUserRelations = null
    }

    fun onRelationsChanged(relations: ClinicUserRelationsModel?) {
        // Updates are dropped while no view is bound and ready.
        if (!isViewReady || getView() == null) {
            return
        }
        if (relations == null) {
            return
        }
        val clinic = ClinicModel.findById(realm.value, clinicId)
        val me = FamilyUserModel.findById(realm.value, userLoggedIdProvider.getUserId())
        // Booking needs a clinic status that allows appointments and a logged-in family user with
        // "edit" medical data access; a missing user makes it false.
        val isAllowedToMakeAppointment = ModerationStatus.isAppointmentActionAllowed(clinic?.status) && me?.medicalDataAccessLevel == "edit"
        getView()?.showFavoriteState(relations.isFavorite, isAllowedToMakeAppointment)
    }

    override fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
        // Detaches the previous record's listener first, so only one record is watched.
        removeRelationsListener()
        val db = realm.value
        val relations: ClinicUserRelationsModel?
        try {
            db.beginTransaction()
            relations = ClinicUserRelationsModel.findById(db, clinicId)
            db.commitTransaction()
        } catch (e: Throwable) {
            // Rolls back only a transaction still open, then rethrows to the caller.
            if (db.isInTransaction) {
                db.cancelTransaction()
            }
            throw e
        }
        clinicUserRelations = relations
        clinicUserRelations?.addChangeListener(relationsListener)
    }

    override fun getTag() = super<ClinicContract>.getTag()

    override fun destroy() {
        realm.value.close()
        super.destroy()
    }
}
