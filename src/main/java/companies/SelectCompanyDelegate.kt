package companies

import app.cysavan.ArgsReceiver
import app.cysavan.getProgramId
import app.documents.LoadingView
import io.reactivex.Flowable
import io.reactivex.Single
import me.ondoc.data.models.ProgramClinicGroupModel
import org.koin.mp.KoinPlatform
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The companies (clinic groups) of the program in the flow's arguments: loads them once the view is
 * ready and shows them again on a later view; a tapped one is kept and the view asks what to do with
 * it: the first option chooses it, the other opens its profile.
 */
class SelectCompanyDelegate<V>(
    @Suppress("unused") private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, List<ProgramClinicGroupModel>>(processor), ArgsReceiver {

    private var programId = -1L

    private var selectedId = -1L

    private var companies: List<ProgramClinicGroupModel>? = null

    private val listView: SelectCompanyView? get() = view as? SelectCompanyView

    override fun setArgs(args: HashMap<String, Any>) {
        programId = args.getProgramId() ?: -1L
    }

    override fun onPrepare() {
        val loaded = companies
        if (loaded != null) return listView?.showCompanies(loaded) ?: Unit
        (view as? LoadingView)?.showLoading(true)
        subscribeTo(companiesOf(programId), this)
    }

    override fun onNext(result: List<ProgramClinicGroupModel>) {
        companies = result
        listView?.showCompanies(result)
    }

    override fun onComplete() {
        (view as? LoadingView)?.showLoading(false)
    }

    override fun handleError(error: Throwable) {
        (view as? LoadingView)?.showLoading(false)
        super.handleError(error)
    }

    fun onCompanySelected(companyId: Long) {
        selectedId = companyId
        listView?.showCompanyDialog()
    }

    fun onFirstOptionSelected() {
        listView?.chooseCompany(selectedId)
    }

    fun onOtherOptionSelected() {
        listView?.openCompanyDetails(selectedId)
    }

    private fun companiesOf(programId: Long): Flowable<List<ProgramClinicGroupModel>> =
        KoinPlatform.getKoin().get<Retrofit>().create(CompanyListEndpoints::class.java).getProgramCompanies(programId).toFlowable()
}

/** The companies that take part in a program. */
interface CompanyListEndpoints {
    @GET("api/v2/programs/{id}/clinic-groups")
    fun getProgramCompanies(@Path("id") programId: Long): Single<List<ProgramClinicGroupModel>>
}
