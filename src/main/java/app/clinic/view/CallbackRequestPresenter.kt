/*
 * Presenter that asks the clinic repository to schedule a callback for a clinic and, optionally, a
 * doctor, and shows progress and errors on the view. requestCallBack checks the Realm clinic
 * record allows callbacks and stores the ids. It then either sends at once or asks the view for a
 * time, which returns through requestCallbackAt. The presenter observes its own calls, so onError
 * and onComplete stop the progress indicator.
 */
package app.clinic.view

import processing.ActionProcessor
import mvp.getView
import presentation.BasePresenter
import presentation.RxHelper
import io.realm.Realm
import io.realm.f1_2
import formatting.TimeFormatter
import me.ondoc.data.models.ClinicModel
import annotations.ExtrasRequired
import repository.ClinicRepository

@ExtrasRequired
class CallbackRequestPresenter<View : ClinicCallBackView>(
        private val usecases: ClinicRepository,
        processor: ActionProcessor
) : BasePresenter<View, Unit>(processor), CallBackContract<View> {

    /**
     * Set by setClinicId or requestCallBack and reset to null when a clinic refuses callbacks;
     * sendCallbackRequest needs it non-null.
     */
    @JvmField var clinicId: Long? = null
    @JvmField var doctorId: Long? = null

    private val realm: Realm by f1_2.c()

    override fun onError(error: Throwable) {
        getView()?.showClinicCallBackProgress(false, error)
    }

    override fun onNext(result: Unit) {

    }

    override fun onComplete() {
        super.onComplete()
        getView()?.showClinicCallBackProgress(false)
    }

    override fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
    }

    override fun loadData() {
        getView()?.showClinicCallBackProgress(true)
        subscribeTo(createSource(), this)
    }

    fun sendCallbackRequest(callbackAt: Long? = null) {
        // Returns without showing progress when no allowed clinic was chosen, so requestCallbackAt
        // alone sends nothing.
        val clinicIdSaved = clinicId ?: return
        val doctorId = doctorId
        getView()?.showClinicCallBackProgress(true)
        addDisposable(RxHelper.subscribeTo(
                this,
                usecases.requestCallback(clinicIdSaved, doctorId, TimeFormatter.formatCallbackTime(callbackAt) ?: ""),
                this
        ))
    }

    override fun requestCallBack(clinicId:Long, doctorId: Long?, isNeedTimeRequest: Boolean) {
        val clinic = ClinicModel.findById(realm, clinicId)
        // A clinic missing from Realm takes this error branch, since the null-safe check yields
        // null rather than true.
        if (clinic?.isAllowCallback == true) {
            setClinicId(clinicId)
            this.doctorId = doctorId
            if (isNeedTimeRequest) {
                getView()?.showCallBackRequested()
            } else {
                sendCallbackRequest()
            }
        } else {
            this.clinicId = null
            this.doctorId = null
            getView()?.showCallBackError()
        }
    }

    fun requestCallbackAt(time: Long) = sendCallbackRequest(time)

    override fun getTag(): String = super<CallBackContract>.getTag()

    /**
     * Closes the Realm used by requestCallBack before the base cleanup runs.
     */
    override fun destroy() {
        realm.close()
        super.destroy()
    }
}
