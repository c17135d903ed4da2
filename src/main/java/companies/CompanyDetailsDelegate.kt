package companies

import di.ComponentsHolder
import me.ondoc.data.models.ClinicGroupModel
import me.ondoc.patient.data.models.getThumbUri
import mvp.BaseDataPresenter
import mvp.request
import processing.ActionProcessor

/**
 * Loads a company's profile from the server and shows it on the bound [CompanyDetailsView]; a
 * profile loaded while the view was away is shown when it is ready again. A failure shows there.
 */
class CompanyDetailsDelegate<V>(processor: ActionProcessor) : BaseDataPresenter<V, ClinicGroupModel>(processor) {

    private var companyId = -1L

    private var company: ClinicGroupModel? = null

    private val detailsView: CompanyDetailsView? get() = view as? CompanyDetailsView

    fun loadCompany(companyId: Long) {
        this.companyId = companyId
        loadData(false)
    }

    override fun loadData(withOffset: Boolean) {
        disposeRequest(requestKey)
        detailsView?.showProgress()
        val call = ComponentsHolder.patientEndpoints.getClinicGroup(companyId).toFlowable()
        addToUnbindDisposable(request(call, this))
    }

    override fun subscribeToLoad() {
        subscribeRequest(requestKey, this)
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        company?.let(::show)
    }

    override fun onNext(result: ClinicGroupModel) {
        company = result
        show(result)
    }

    private fun show(company: ClinicGroupModel) {
        // Before the view is laid out the profile waits for viewIsReady.
        val view = detailsView?.takeIf { isViewReady } ?: return
        view.setName(company.name)
        view.showAvatar(company.image?.getThumbUri())
        view.showAddress(company.address, company.clinicsCount)
        view.showSpecializations(company.specializations.orEmpty().map { it.name })
        view.showDescription(company.description)
    }
}
