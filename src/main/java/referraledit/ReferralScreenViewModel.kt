package referraledit

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import app.doctor.search.DoctorSearchListItem
import attachedfiles.AttachedFilesReducer
import doctors.DoctorCatalog
import doctorsearch.DoctorListMode
import model.AttachedListItem
import model.asDocument
import app.ui.scaffold.ReferralDatePickerAction
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import mvi.LoadResult
import me.ondoc.patient.core.navigation.Destination
import mvi.Store
import network.ApiBaseUrl
import referrals.ReferralsCache
import referrals.ReferralsFetcher
import referrals.ReferralsGateway
import referrals.ReferralsProvider
import referrals.ReferralsSender
import referrals.ReferralsStore
import referrals.TreatmentPlan
import referrals.TreatmentPlanBody
import referralstorage.ReferralsLocalSource
import referraledit.ReferralScreenViewModel.Contract.Action
import referraledit.ReferralScreenViewModel.Contract.Effect
import referraledit.ReferralScreenViewModel.Contract.State

/** The referral editor: a new referral, or the one the details handed over. */
abstract class ReferralScreenViewModel : Store<State, Action, Effect>(State()) {

    fun handle(action: Action) = dispatch(action)

    /** A result of a screen started the legacy way through the host. */
    fun onLegacyActivityResult(result: ActivityResult) = dispatch(Action.LegacyResult(result))

    /** A pick of the doctor search handed back to the editor. */
    fun onEvent(event: Action.Event) = dispatch(event)

    /** The sheet over the form, as it loads; a failure hides it and clears its content. */
    protected val sheets = Channel<LoadResult<BottomSheet?>>(Channel.UNLIMITED)
    val loadState: Flow<LoadResult<BottomSheet?>> = sheets.receiveAsFlow()

    /** The editor's effects, as the sheet's scaffold collects them. */
    val event: Flow<Effect> get() = observeSideEffects()

    /** A sheet over the editor's form: its [Content.content] and a close. */
    sealed interface BottomSheet {
        data class Content(val content: String) : BottomSheet
    }

    object Contract {
        enum class Mode { Add, Edit }

        data class State(
            val isLoading: Boolean = false,
            val mode: Mode = Mode.Add,
            val title: String = "",
            val description: String = "",
            val plannedDate: LocalDate? = null,
            val files: List<AttachedListItem> = emptyList(),
            val isSaveFailed: Boolean = false,
            /** The doctor who issued the referral and the doctor it sends to, as picked in the doctor search. */
            val issuer: DoctorCatalog.DoctorCatalogEntry.DoctorInfo? = null,
            val doctor: DoctorCatalog.DoctorCatalogEntry.DoctorInfo? = null,
            val specialization: String? = null,
        )

        sealed interface Action {
            data class UploadFile(val event: AttachedFilesReducer.Event.UiEvent.OnFilePicked) : Action
            data class SharedFileResult(val result: results.FileResult) : Action
            data class DocumentResult(val result: results.FileResult) : Action
            data class LegacyResult(val result: ActivityResult) : Action
            data class TitleChanged(val text: String) : Action
            data class DescriptionChanged(val text: String) : Action
            data object PickDate : Action
            data class DateSelected(val date: LocalDate) : Action
            data object AddFile : Action
            data object Save : Action
            data object Delete : Action
            data object Back : Action
            data class Loaded(val referral: TreatmentPlan) : Action
            data object Saved : Action
            data object SaveFailed : Action
            data object Deleted : Action
            /** Opens the doctor search to pick the issuing doctor, or the doctor the referral sends to. */
            data object PickIssuer : Action
            data object PickDoctor : Action

            /** What the doctor search hands back. */
            sealed interface Event : Action {
                data class IssuerPicked(val doctor: DoctorCatalog) : Event
                data class DoctorPicked(val doctor: DoctorCatalog) : Event
                data class SpecializationPicked(val specialization: DoctorSearchListItem.SpecializationItem) : Event
                /** The treatment plan bar's taps: its navigation icon by the screen's state, and its apply action. */
                data object Add : Event
                data object Edit : Event
                data object View : Event
                data object Apply : Event
                /** The sheet was dismissed: it is hidden and its content cleared. */
                data object Reset : Event
            }
        }

        sealed interface Effect {
            data class ShowDatePicker(val selectedDate: LocalDate, val onDateSelected: (Long) -> Unit) : Effect
            data class ShowTimePicker(val hour: Int, val minute: Int, val action: Action) : Effect
            data object ShowFileSources : Effect
            data class OpenSharedFile(val intent: Intent) : Effect
            data class OpenDocument(val intent: Intent) : Effect
            data class Track(val event: Any) : Effect
            /** What the sheet's scaffold handles: a message, the clinic searches, the date and time pickers, done. */
            data class Navigate(val text: String) : Effect
            data object Close : Effect
            data object Back : Effect
            data class DatePick(val date: LocalDate) : Effect
            data class TimePick(val time: LocalTime) : Effect
            data object Done : Effect
        }
    }
}

class ReferralEditViewModelImpl(
    private val route: Destination.MedicalReferrals.MedicalReferralsDetails.Edit,
    private val referralsProvider: ReferralsProvider,
    private val referralsStore: ReferralsStore,
    private val referralsSender: ReferralsSender,
    private val referralsFetcher: ReferralsFetcher,
    private val localSource: ReferralsLocalSource,
    private val referralsCache: ReferralsCache,
    private val referralsGateway: ReferralsGateway,
    private val navigator: Navigator<Destination>,
    private val apiBaseUrl: ApiBaseUrl,
    /** Sends picked files to the server; the referral's body names no files, so none is sent yet. */
    @Suppress("unused") private val fileUploader: uploads.FileUploader,
    private val timeZoneProvider: TimeZoneProvider,
) : ReferralScreenViewModel() {

    /** The referral being edited; null while a new one is made. */
    private val edited: TreatmentPlan? = referralsProvider.editedReferral().also { localSource.editedReferral = null }

    override val reducer: (State, Action) -> State = ::reduce

    init {
        edited?.let { referral ->
            dispatch(Action.Loaded(referral))
            // The server's copy replaces the one shown only while the patient hasn't typed over it.
            viewModelScope.launch {
                runCatching { referralsFetcher.fetch(referral.id) }
                    .onSuccess { if (state.value.title == referral.title.orEmpty() && state.value.description == referral.description.orEmpty()) dispatch(Action.Loaded(it)) }
            }
        }
    }

    private fun reduce(state: State, action: Action): State = when (action) {
        is Action.Loaded -> state.copy(
            mode = Contract.Mode.Edit,
            title = action.referral.title.orEmpty(),
            description = action.referral.description.orEmpty(),
            plannedDate = action.referral.plannedAt?.withZoneSameInstant(timeZoneProvider.zoneId)?.toLocalDate(),
        )
        is Action.TitleChanged -> state.copy(title = action.text)
        is Action.DescriptionChanged -> state.copy(description = action.text)
        Action.PickDate -> state.also {
            sendSideEffect(
                Effect.ShowDatePicker(state.plannedDate ?: LocalDate.now(timeZoneProvider.zoneId), ReferralDatePickerAction(this)),
            )
        }
        is Action.DateSelected -> state.copy(plannedDate = action.date)
        Action.AddFile -> state.also { sendSideEffect(Effect.ShowFileSources) }
        is Action.UploadFile -> state.copy(files = state.files + action.event.asDocument())
        is Action.SharedFileResult, is Action.DocumentResult, is Action.LegacyResult -> state
        Action.Save -> save(state)
        Action.Saved -> state.copy(isLoading = false).also {
            referralsCache.markChanged()
            navigator.navigateBack()
        }
        Action.SaveFailed -> state.copy(isLoading = false, isSaveFailed = true)
        Action.Delete -> state.also {
            val id = edited?.id ?: return@also navigator.navigateBack()
            viewModelScope.launch { if (referralsGateway.delete(id)) dispatch(Action.Deleted) }
        }
        Action.Deleted -> state.also {
            referralsCache.markChanged()
            // The details of a deleted referral are gone too.
            navigator.navigateBack()
            navigator.navigateBack()
        }
        Action.Back -> state.also { navigator.navigateBack() }
        Action.PickIssuer -> state.also { navigator.forwardTo(Destination.DoctorSearch.SearchList(DoctorListMode.Picker.Custom("PICK_ISSUER"))) }
        Action.PickDoctor -> state.also { navigator.forwardTo(Destination.DoctorSearch.SearchList(DoctorListMode.Picker.Custom("PICK_DOCTOR"))) }
        // A pick that is no doctor (the search handed back nothing) leaves the field as it was.
        is Action.Event.IssuerPicked -> (action.doctor as? DoctorCatalog.DoctorCatalogEntry.DoctorInfo)?.let { state.copy(issuer = it) } ?: state
        is Action.Event.DoctorPicked -> (action.doctor as? DoctorCatalog.DoctorCatalogEntry.DoctorInfo)?.let { state.copy(doctor = it) } ?: state
        is Action.Event.SpecializationPicked -> state.copy(specialization = action.specialization.title)
        Action.Event.Add, Action.Event.Edit, Action.Event.View -> state.also { navigator.navigateBack() }
        Action.Event.Apply -> save(state)
        Action.Event.Reset -> state.also { sheets.trySend(LoadResult.Failure(CancellationException("reset"))) }
    }

    private fun save(state: State): State {
        if (state.isLoading) return state
        val body = TreatmentPlanBody(
            title = state.title,
            description = state.description,
            plannedTime = state.plannedDate?.atStartOfDay(timeZoneProvider.zoneId)?.toInstant()?.toEpochMilli(),
            issuerDoctorId = state.issuer?.id,
            doctorId = state.doctor?.id,
        )
        viewModelScope.launch {
            runCatching { edited?.let { referralsSender.send(it.id, body) } ?: referralsStore.create(body) }
                .onSuccess { dispatch(Action.Saved) }
                .onFailure { dispatch(Action.SaveFailed) }
        }
        return state.copy(isLoading = true, isSaveFailed = false)
    }
}
