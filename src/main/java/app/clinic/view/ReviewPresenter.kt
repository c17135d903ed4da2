/*
 * Presenter for reviewing a clinic. setClinicId reads the clinic from Realm and listens to it, so
 * each change redraws the header through updateClinicView, as start also does. sendReview passes
 * the three marks, the recommendation flag and the comment for the current clinic id to the review
 * use cases. The presenter observes that call: onError ends progress with the error, and
 * onComplete ends it and reports the review done. The listener is removed on unbind and the Realm
 * closed on destroy.
 */
package app.clinic.view

import processing.ActionProcessor
import mvp.getView
import presentation.BasePresenter
import presentation.RxHelper
import io.realm.RealmChangeListener
import io.realm.f1_2
import me.ondoc.data.models.ClinicModel
import me.ondoc.data.models.PatientModel
import me.ondoc.patient.data.models.getThumbUri
import account.UserIdProvider
import repository.ReviewUseCases
import flavor.AppFlavor

class ReviewPresenter<View : ReviewView>(
    private val userLoggedIdProvider: UserIdProvider,
    private val usecases: ReviewUseCases,
    processor: ActionProcessor
) : BasePresenter<View, Unit>(processor),
    ReviewPresenterContract<View> {

    private val realm = f1_2.c()
    private var clinic: ClinicModel? = null

    private val clinicListener =
        RealmChangeListener<ClinicModel> { updateClinicView(it) }

    /**
     * -1 until setClinicId runs; sendReview sends whatever id is current.
     */
    private var clinicId = -1L

    override fun onError(error: Throwable) {
        getView()?.onReviewSendProgress(false, error)
    }

    override fun onNext(result: Unit) {
    }

    override fun onComplete() {
        super.onComplete()
        getView()?.onReviewSendProgress(false)
        getView()?.showReviewCompleted()
    }

    override fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
        removeClinicListener()
        val db = realm.value
        val model: ClinicModel?
        try {
            db.beginTransaction()
            model = ClinicModel.findById(db, clinicId)
            db.commitTransaction()
        } catch (e: Throwable) {
            if (db.isInTransaction) {
                db.cancelTransaction()
            }
            throw e
        }
        clinic = model
        clinic?.addChangeListener(clinicListener)
    }

    override fun loadData() {
        getView()?.onReviewSendProgress(true)
        subscribeTo(createSource(), this)
    }

    fun sendReview(
        timeMark: Int,
        politenessMark: Int,
        comfortMark: Int,
        isRecommend: Boolean,
        comment: String?
    ) {
        getView()?.onReviewSendProgress(true)
        addDisposable(
            RxHelper.subscribeTo(
                this,
                usecases.sendReview(
                    clinicId,
                    timeMark,
                    politenessMark,
                    comfortMark,
                    isRecommend,
                    comment
                ),
                this
            )
        )
    }

    /**
     * Synchronized because both the Realm change listener and start call it.
     */
    @Synchronized
    fun updateClinicView(clinic: ClinicModel?) {
        val view = getView() ?: return
        clinic ?: return
        val patient = PatientModel.findById<PatientModel>(realm.value, userLoggedIdProvider.currentUserId())
        // A missing patient or city gives -1, which is then compared with the clinic's city id.
        val currentCityId = patient?.city?.id ?: -1L
        view.showAvatar(clinic.getThumbUri())
        view.setName(clinic.name.orEmpty())
        view.showAddress(clinic.location?.address)
        val clinicCityId: Long? = clinic.location?.city?.id
        // Subways appear only when the clinic is in the patient's city and has at least one;
        // otherwise the view gets null. Example: patient city 5, clinic city 5 with two subways
        // yields two names.
        if (currentCityId == clinicCityId && !(clinic.location?.subways
                ?: emptyList()).isNullOrEmpty()
        ) {
            // copyFromRealm detaches the subway objects from the database before their names are
            // read.
            view.showSubways(realm.value.copyFromRealm(clinic.location?.subways).map {
                return@map it.name
            })
        } else {
            view.showSubways(null)
        }
        // True only in a company build with isWorkWithUs true; a null flag counts as false.
        view.setConnected(AppFlavor.isCompanyBuild() && clinic.isWorkWithUs == true)
    }

    private fun removeClinicListener() {
        clinic?.removeChangeListener(clinicListener)
        clinic = null
    }

    override fun start() {
        super.start()
        updateClinicView(clinic)
        getView()?.setCompanyMode(jsonConfig.isShowCompanyInsteadOfClinic)
    }

    override fun unbind() {
        removeClinicListener()
        super.unbind()
    }

    override fun destroy() {
        realm.value.close()
        super.destroy()
    }

    override fun getTag() = super<ReviewPresenterContract>.getTag()
}
