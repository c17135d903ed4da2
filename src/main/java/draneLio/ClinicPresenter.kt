/*
 * Loads one clinic for a ClinicView and drives its loading indicator. setClinicId chooses the
 * source, either the endpoint's list when given -1 or a local lookup by id, registers it with this
 * presenter as the observer, then shows loading. onNext keeps the first clinic's id and passes
 * that clinic, or null for an empty list, to the view. onComplete hides loading.
 */
package draneLio

import clinic.ClinicIdReceiver
import mvp.getView
import io.reactivex.Flowable
import io.realm.f1_2
import io.realm.u0_2
import me.ondoc.data.models.ClinicModel
import me.ondoc.patient.data.PatientEndpoints
import presentation.BasePresenter
import presentation.register
import processing.ActionProcessor

class ClinicPresenter<V : ClinicView>(
    processor: ActionProcessor,
    private val endpoints: PatientEndpoints
) :
    BasePresenter<V, List<ClinicModel>>(processor), ClinicContract<V>, ClinicIdReceiver {

    private val realm: u0_2 get() = f1_2.b()

    private var clinicId: Long? = null

    /**
     * Throws unless onNext has already delivered a non-empty list.
     */
    fun requireClinicId(): Long = clinicId!!

    override fun onNext(result: List<ClinicModel>) {
        clinicId = result.firstOrNull()?.id
        getView()?.showClinic(result.firstOrNull())
    }

    override fun getTag(): String = super<ClinicContract>.getTag()

    override fun onComplete() {
        super.onComplete()
        getView()?.showLoading(false)
    }

    override fun setClinicId(clinicId: Long) {
        // -1 means no clinic was given: the user's own clinics are loaded instead
        val flowable = if (clinicId == -1L) {
            val norneLinFlowable = endpoints.getNorneLin(true, 0).toFlowable()
            norneLinFlowable.map { models ->
                models.filter { myClinicModel ->
                    myClinicModel.clinic != null
                }.map {
                    // Cannot be null here, because the filter above drops entries without a
                    // clinic.
                    it.clinic!!
                }
            }
        } else {
            Flowable.fromCallable {
                // An unknown id yields an empty list, so onNext clears clinicId and the view is
                // shown null.
                ClinicModel.findById(realm, clinicId)?.let {
                    listOf(realm.copyFromRealm(it))
                } ?: emptyList()
            }
        }
        register(flowable, this)
        getView()?.showLoading(true)
    }
}
