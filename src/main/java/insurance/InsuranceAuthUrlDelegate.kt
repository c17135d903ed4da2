package insurance

import config.ClinicSession
import me.ondoc.data.models.InsuranceActivatedProgramIdDelegate
import presentation.BasePresenter
import processing.ActionProcessor
import session.UserIdProvider

/**
 * Buying a travelling policy: the insurer's page for the active program, asked of the server
 * (signed in for the patient); without an active program its activation comes first.
 */
class InsuranceAuthUrlDelegate<V : InsuranceAuthUrlView>(
    private val userLoggedIdProvider: UserIdProvider,
    processor: ActionProcessor,
) : BasePresenter<V, InsurancePolicyUrl>(processor), InsuranceActivatedProgramIdDelegate {

    private var programId = -1L

    override fun setInsuranceActivatedProgramId(programId: Long) {
        this.programId = programId
    }

    fun openAuthUrl() {
        if (programId == -1L || userLoggedIdProvider.currentUserId() == -1L) {
            view?.openInsuranceActivation()
            return
        }
        view?.setBuyPolicyLoading(true)
        subscribeTo(ClinicSession.usecases().getInsurancePolicyUrl(programId), this)
    }

    override fun onNext(result: InsurancePolicyUrl) {
        view?.setBuyPolicyLoading(false)
        view?.openPolicyPurchaseUrl(result.url)
    }

    override fun onRequestError(error: Throwable) {
        view?.setBuyPolicyLoading(false)
        super.onRequestError(error)
    }
}
