/*
 * Loads the specializations one clinic offers and filters them locally by name. setClinicId must
 * precede loadData, which runs on the view's first start and throws if no clinic id is set. onNext
 * caches the full list and shows it, and filterSpecializations matches case-insensitively against
 * that cache without refetching.
 */
package draneLio

import clinic.ClinicIdReceiver
import mvp.getView
import java.util.Locale
import me.ondoc.data.models.SpecializationModel
import me.ondoc.patient.data.PatientEndpoints
import presentation.BasePresenter
import presentation.register
import processing.ActionProcessor

class SpecializationPresenter<V : SpecializationView>(
    processor: ActionProcessor,
    private val endpoints: PatientEndpoints
) :
    BasePresenter<V, List<SpecializationModel>>(processor), SpecializationContract<V>, ClinicIdReceiver {

    private var clinicId: Long? = null

    private var specializations = listOf<SpecializationModel>()

    override fun onNext(result: List<SpecializationModel>) {
        specializations = result
        getView()?.showItems(result)
    }

    fun filterSpecializations(query: String) {
        // Before the first load, or when the clinic has none, queries are ignored and the view
        // keeps its current items.
        if (specializations.isEmpty()) return
        val filteredSpecializations = specializations.filter { s ->
            s.name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))
        }
        getView()?.showItems(filteredSpecializations)
    }

    override fun getTag() = super<SpecializationContract>.getTag()

    override fun loadData(withOffset: Boolean) {
        val single = endpoints.getDraneLioSpecializations(clinicId!!)
        register(single.toFlowable().map { it.specializations }, this)
    }

    override fun setClinicId(clinicId: Long) {
        this.clinicId = clinicId
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        if (isFirstStart) {
            loadData(false)
        }
    }
}
