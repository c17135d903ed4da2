/*
 * Builds and submits a DraneLio request for a doctor and clinic, disabling the submit control
 * while the request is pending. setClinicId must run before submitRequest, whose clinicId!! throws
 * otherwise; doctorId may stay null. The create call is registered with this presenter as the
 * observer. onNext shows the resulting request, and handleError re-enables submit and shows the
 * error.
 */
package draneLio

import clinic.ClinicIdReceiver
import mvp.getView
import me.ondoc.data.models.DoctorDraneLioRequest
import me.ondoc.data.models.Symptoms
import me.ondoc.patient.data.PatientEndpoints
import presentation.BasePresenter
import presentation.register
import processing.ActionProcessor
import rx.adapt
import rx.mapResult

class DraneLioRequestPresenter<V : DraneLioView>(
    processor: ActionProcessor,
    private val endpoints: PatientEndpoints,
    private val idToSymptomMap: Map<Int, Symptoms>
) :
    BasePresenter<V, DoctorDraneLioRequest>(processor), DraneLioContract<V>, ClinicIdReceiver {

    var doctorId: Long? = null
    private var clinicId: Long? = null

    var query: String = ""

    override fun handleError(error: Throwable) {
        getView()?.setSubmitEnabled(true)
        getView()?.showError(error)
    }

    override fun onNext(result: DoctorDraneLioRequest) {
        getView()?.showRequest(result)
    }

    fun submitRequest(address: String,
                      building: String,
                      flat: String,
                      comment: String,
                      symptomsIds: List<Int>) {

        // Within this class only handleError turns submit back on; onNext leaves it disabled.
        getView()?.setSubmitEnabled(false)

        val model = DoctorDraneLioRequest(
                doctorId = doctorId,
                address = address,
                building = building,
                flat = flat,
                comment = comment,
                clinicId = clinicId!!,
                symptoms = symptomsIds.map { idToSymptomMap[it]!! }
        )

        val single = endpoints.createDraneLioRequest(model)
        register(single.toFlowable().mapResult { model }.adapt(), this)
    }

    override fun getTag(): String = super<DraneLioContract>.getTag()

    override fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
    }

}
