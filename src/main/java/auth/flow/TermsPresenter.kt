/*
 * Loads either the not-accepted terms or the user's terms through AuthUsecases, both as
 * TermsResponse. It shows them, or a no-terms state when the response holds none. Retry
 * resubscribes to the base class's source.
 */
package auth.flow

import actions.ActionProcessor
import domain.AuthUsecases
import domain.FlowableAdapter
import me.ondoc.data.models.TermsResponse
import presentation.BasePresenter

class TermsPresenter<View : TermsView>(
        private val usecases: AuthUsecases,
        actionProcessor: ActionProcessor
) : BasePresenter<View, TermsResponse>(actionProcessor), TermsContract<View> {

    override fun onNext(result: TermsResponse) {
        // A response with null terms counts as nothing to accept, not as an error.
        if (result.terms != null)
            view?.showTerms(result.terms!!)
        else
            view?.showNoTerms()
    }

    override fun onRetry() {
        view?.showProgress()
        subscribeTo(createSource(), this)
    }

    fun loadTerms(type: TermsType) {
        // User terms are wrapped in TermsResponse so both branches produce the same type for
        // onNext.
        val source = when (type) {
            TermsType.NOT_ACCEPTED -> usecases.getNotAcceptedTerms()
            TermsType.USER_TERMS -> usecases.getUserTerms()
                    .map { TermsResponse(it) }
        }
        addDisposable(subscribe(FlowableAdapter.adapt(source), this))
    }
}
