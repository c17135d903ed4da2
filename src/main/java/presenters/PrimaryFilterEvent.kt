/*
 * Attaches a clinic by access code. The view first shows loading, then the interactor's call runs
 * in the injected scope for the current user's id. Its Result ends in either onClinicAttached or
 * showError on the view. The profile callbacks are declared on the view, but nothing here calls
 * them.
 */
package presenters

import app.family.PatientVerificationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import resources.ResourceProvider
import user.UserIdProvider

/** The clinic attach screen: the patient's profile it greets, the attach by access code. */
interface PrimaryFilterView : hr0.ViewState {
    /**
     * Called once the server accepts the code.
     */
    fun onClinicAttached()
    fun openActivationScreen()
    fun showLoading()
    fun showError(error: Throwable)
    fun requestCode()
    fun showAvatar(avatarUri: String?, sex: Int?)
    fun showFullName(firstName: String?, lastName: String?, patronymic: String?)
    fun showBirthDate(date: Long?)
}

/** The clinic attach's presenter: [connectDelegate] sends the access code for the signed-in patient. */
class PrimaryFilterEvent(
    private val userIdProvider: UserIdProvider,
    private val clinicInteractor: ClinicInteractor,
    private val scope: CoroutineScope,
    @Suppress("unused") private val resources: ResourceProvider,
    @Suppress("unused") private val profileInteractor: PatientVerificationRepository,
) : BasePresenter<PrimaryFilterView>() {

    val connectDelegate = ConnectDelegate()

    inner class ConnectDelegate {
        fun connect(code: String) {
            view?.showLoading()
            // The call runs in the injected scope, so its lifetime follows that scope and not the
            // presenter.
            scope.launch {
                clinicInteractor.connect(userIdProvider.currentUserId(), code)
                    .onSuccess { view?.onClinicAttached() }
                    .onFailure { view?.showError(it) }
            }
        }
    }
}
