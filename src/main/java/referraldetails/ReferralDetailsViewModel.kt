/*
 * Shows one referral and acts on it. ReferralDetailsViewModelImpl starts in Loading and, from
 * init, reloads the referral and its diagnosis each time referralsCache.changes emits. The
 * complete and delete actions call markChanged only on success, and that emission makes the same
 * collection load again. So the state refreshes without any action writing to it directly. Edit
 * instead puts the shown referral into the local source and opens the editor, whose save also
 * calls markChanged and so refreshes this screen.
 */
package referraldetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsTracker
import app.appointment.booking.StartAppointmentBookingUseCase
import app.family.FamilyRepository
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import bank.BankOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import locale.LocaleProvider
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.MedicalReferrals.MedicalReferralsDetails
import me.ondoc.platform.config.JsonConfig
import network.ApiBaseUrl
import referrals.DiseaseClassification
import referrals.LegacyReferralsRepository
import referrals.ReferralsCache
import referrals.ReferralsGateway
import referrals.ReferralsService
import referrals.TreatmentPlan
import referralstorage.ReferralsLocalSource
import session.UserIdProvider

/** One referral: its details, marking it done or not, editing and deleting it. */
abstract class ReferralDetailsViewModel : ViewModel() {
    abstract val state: StateFlow<State>
    abstract fun onCompleteClicked()
    abstract fun onEditClicked()
    abstract fun onDeleteClicked()
    abstract fun onBackClicked()

    /**
     * Error only when the referral itself can't be read; a diagnosis that fails to load still
     * gives Loaded with a null diagnosis.
     */
    sealed class State {
        data object Loading : State()
        data object Error : State()
        data class Loaded(val referral: TreatmentPlan, val diagnosis: DiseaseClassification?) : State()
    }
}

class ReferralDetailsViewModelImpl(
    private val route: MedicalReferralsDetails.View,
    private val bankOption: BankOption?,
    private val referralsService: ReferralsService,
    private val legacyReferralsRepository: LegacyReferralsRepository,
    private val startAppointmentBookingUseCase: StartAppointmentBookingUseCase,
    private val referralsGateway: ReferralsGateway,
    private val analyticsTracker: AnalyticsTracker,
    private val navigator: Navigator<Destination>,
    private val apiBaseUrl: ApiBaseUrl,
    private val jsonConfig: JsonConfig,
    private val referralsCache: ReferralsCache,
    private val userIdProvider: UserIdProvider,
    private val familyRepository: FamilyRepository,
    private val localSource: ReferralsLocalSource,
    private val localeProvider: LocaleProvider,
    private val timeZoneProvider: TimeZoneProvider,
) : ReferralDetailsViewModel() {

    private val mutableState = MutableStateFlow<State>(State.Loading)
    override val state: StateFlow<State> = mutableState

    /**
     * Until changes first emits, the state stays Loading.
     */
    init {
        // Read again after every change (an edit comes back here).
        viewModelScope.launch { referralsCache.changes.collect { load() } }
    }

    private suspend fun load() {
        // The referral is read first and the diagnosis by the id it returns; the diagnosis's
        // failure is caught on its own, so it can't turn the whole result into Error.
        mutableState.value = runCatching { referralsService.loadReferral(route.referralId) }
            .map { State.Loaded(it, runCatching { legacyReferralsRepository.loadDiagnosis(it.id) }.getOrNull()) }
            .getOrElse { State.Error }
    }

    override fun onCompleteClicked() {
        // Every action needs a Loaded state; in Loading or Error a tap does nothing.
        val shown = mutableState.value as? State.Loaded ?: return
        viewModelScope.launch {
            // Flips the flag, so a completed referral becomes not completed and the reverse; a
            // failure is dropped and the shown state stays as it was.
            runCatching { referralsService.setCompleted(shown.referral.id, !shown.referral.isCompleted) }
                .onSuccess { referralsCache.markChanged() }
        }
    }

    override fun onEditClicked() {
        val shown = mutableState.value as? State.Loaded ?: return
        // Stored before navigating so that the editor, which clears this field when it starts, can
        // take the referral.
        localSource.editedReferral = shown.referral
        navigator.forwardTo(MedicalReferralsDetails.Edit)
    }

    override fun onDeleteClicked() {
        val shown = mutableState.value as? State.Loaded ?: return
        viewModelScope.launch {
            // A false result leaves the screen open and unchanged.
            if (referralsGateway.delete(shown.referral.id)) {
                navigator.navigateBack()
                // Marked after leaving, so the lists below this screen read the referrals again
                // without the deleted one.
                referralsCache.markChanged()
            }
        }
    }

    override fun onBackClicked() = navigator.navigateBack()
}
