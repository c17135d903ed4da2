package app.doctor.search

import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import branchitems.BranchItem
import city.CitySelectionEvent
import clinicselection.ClinicSelectionEvent
import doctorsearch.DoctorListMode
import entities.OpinionSpecializationItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import listings.DoctorListing
import me.ondoc.data.models.ChatRoomModel
import me.ondoc.patient.core.navigation.Destination
import mvi.DialogState
import mvi.Store
import xi0.Clinic

/**
 * The doctor search list (`Destination.DoctorSearch.SearchList`): the typed text finds
 * specializations (groups) and doctors; in the clinic modes a filter bar narrows them by city,
 * branch or clinics.
 */
abstract class DoctorSearchViewModelBase(initialState: DoctorSearchState) :
    Store<DoctorSearchViewModelBase.DoctorSearchState, DoctorSearchViewModelBase.FilterScope, DoctorSearchViewModelBase.Effect>(initialState) {

    abstract val isFilterSupported: Boolean
    abstract val isPickingDoctor: Boolean
    abstract val isClinicSelectionMode: Boolean
    abstract val isAppointmentFlowMode: Boolean

    private val mutableDialog = MutableStateFlow<DialogState<Dialog>>(DialogState.Hidden)
    val dialog: StateFlow<DialogState<Dialog>> = mutableDialog

    fun send(event: FilterScope) = dispatch(event)

    fun sendEffect(effect: Effect) = sendSideEffect(effect)

    fun setDialog(dialog: DialogState<Dialog>) {
        mutableDialog.value = dialog
    }

    /** Runs [action] in the view model's scope; its result, or its failure, comes back as an event. */
    protected fun <T> launch(
        action: suspend () -> Result<T>,
        onSuccess: (T) -> FilterScope,
        onFailure: (Throwable) -> FilterScope,
    ): Job = viewModelScope.launch { send(action().fold(onSuccess, onFailure)) }

    data class DoctorSearchState(
        val isLoading: Boolean,
        val search: SearchState,
        val content: Content,
        val filterBar: FilterBar,
    ) {
        /** The text searched for; blank when none. */
        fun searchQuery(): String = when (search) {
            is SearchState.Query -> search.query
            is SearchState.Disabled -> search.query
            SearchState.Empty -> ""
        }

        /**
         * Whether the page on its way is a first one: a new text is searched, or the list shows
         * nothing but placeholders (a later page is asked for with the rows already shown).
         */
        fun isFirstPageLoading(): Boolean =
            (search as? SearchState.Query)?.progress == SearchState.Progress.Loading ||
                content !is Content.Items || content.items.all { it is DoctorSearchItem.Placeholder }
    }

    sealed interface SearchState {
        data object Empty : SearchState
        data class Query(val query: String, val progress: Progress) : SearchState
        /** The field can't be typed in (no clinics picked); it keeps [query]. */
        data class Disabled(val query: String) : SearchState

        enum class Progress { Idle, Loading }

        fun withLoadingFinished(): SearchState = if (this is Query) copy(progress = Progress.Idle) else this
    }

    sealed interface Content {
        data class Items(val items: List<DoctorSearchItem>) : Content
        /** Nothing found; [isPickingDoctor] tells a picker's empty state from the search's. */
        data class Empty(val isPickingDoctor: Boolean) : Content
        data object Error : Content
        data object Initial : Content
        data object NoEmcBranches : Content
    }

    sealed interface FilterBar {
        data object Hidden : FilterBar

        sealed interface Loading : FilterBar {
            data object Branches : Loading
        }

        sealed interface Selected : FilterBar {
            /** The EMC branches, each with whether it is picked. */
            data class Emc(val options: List<Pair<Clinic, Boolean>>) : Selected

            sealed interface Option : Selected {
                data class City(val cityId: Long, val cityName: String) : Option
                data class Branch(val clinicName: String, val address: String) : Option
                data class Clinics(val clinicIds: List<Long>) : Option
                data class EmcBranches(val branches: List<BranchItem>) : Option
            }
        }
    }

    sealed interface Dialog {
        data object ClinicsUnavailable : Dialog
        data class EmcBranches(val branches: List<BranchItem>) : Dialog
    }

    sealed interface Effect {
        data class ShowError(val message: String) : Effect
        data class DoctorPicked(val doctor: DoctorListing) : Effect
        data class OpenChat(val chatRoom: ChatRoomModel) : Effect
        data class GroupSelected(val group: DoctorSearchItem.Group) : Effect
    }

    /** What the screen and the requests tell the view model. */
    interface FilterScope {
        data class DoctorsLoaded(val groups: List<OpinionSpecializationItem>, val mode: DoctorListMode.Search) : FilterScope
        data class GroupedDoctorsError(val error: String) : FilterScope
        data class DoctorsPage(val offset: Int, val doctors: List<DoctorListing>, val isThrottlingRequired: Boolean) : FilterScope
        data class DoctorsError(val error: String) : FilterScope
        data class FavoriteUpdateError(val doctor: DoctorSearchItem.SpecificDoctor, val error: String) : FilterScope
        data class PickerDoctorsLoaded(val doctors: List<DoctorListing>) : FilterScope
        data class PickerDoctorsError(val error: String) : FilterScope
        data class DoctorChatRoomLoaded(val chatRoom: ChatRoomModel) : FilterScope
        data class DoctorChatRoomError(val error: String) : FilterScope
        data class AppointmentStep(val destination: Destination) : FilterScope
        data class AppointmentStepError(val error: String) : FilterScope
        data class BranchesLoaded(val clinics: List<Clinic>) : FilterScope
        data class BranchesError(val error: String) : FilterScope
        data class EmcBranchesLoaded(val branches: List<Clinic>) : FilterScope
        data class EmcBranchesError(val error: String) : FilterScope
        data class CitySelectionChanged(val city: CitySelectionEvent) : FilterScope
        data class ClinicSelectionChanged(val clinic: ClinicSelectionEvent) : FilterScope
    }
}

data object BackClicked : DoctorSearchViewModelBase.FilterScope
data object LoadMore : DoctorSearchViewModelBase.FilterScope
data object Retry : DoctorSearchViewModelBase.FilterScope
data object ClearSearch : DoctorSearchViewModelBase.FilterScope
data object FilterClicked : DoctorSearchViewModelBase.FilterScope
data object FilterOptionsClicked : DoctorSearchViewModelBase.FilterScope
data class SearchQueryChanged(val query: String) : DoctorSearchViewModelBase.FilterScope
data class FavoriteClicked(val doctor: DoctorSearchItem.SpecificDoctor) : DoctorSearchViewModelBase.FilterScope
data class DoctorClicked(val doctor: DoctorSearchItem.SpecificDoctor) : DoctorSearchViewModelBase.FilterScope
data class GroupClicked(val group: DoctorSearchItem.Group) : DoctorSearchViewModelBase.FilterScope

/** Which clinics the clinic modes' filter bar narrows the list to. */
sealed interface FilterTypeSelected : DoctorSearchViewModelBase.FilterScope {
    data object City : FilterTypeSelected
    data object Branch : FilterTypeSelected
    data object Clinics : FilterTypeSelected
    data object EmcBranches : FilterTypeSelected
}

/** What a search result opens: a doctor, or the doctors of a specialization. */
sealed interface ResultTarget : Parcelable {
    @Parcelize
    data class Doctor(val name: String, val doctorId: Long, val date: java.time.LocalDate?) : ResultTarget

    @Parcelize
    data class Group(val alias: String, val title: String) : ResultTarget
}

/** The list a mode opens with: the first page's placeholders, and the clinic modes' filter bar. */
fun DoctorListMode.createSearchState(): DoctorSearchViewModelBase.DoctorSearchState {
    val placeholders = DoctorSearchViewModelBase.Content.Items(List(20) { DoctorSearchItem.Placeholder })
    val filterBar = when (this) {
        is DoctorListMode.Search.Clinic.Selection -> if (isEmc) {
            DoctorSearchViewModelBase.FilterBar.Loading.Branches
        } else {
            DoctorSearchViewModelBase.FilterBar.Selected.Option.Branch(clinicName, address?.fullAddress ?: "")
        }
        else -> DoctorSearchViewModelBase.FilterBar.Hidden
    }
    return DoctorSearchViewModelBase.DoctorSearchState(
        isLoading = false,
        search = DoctorSearchViewModelBase.SearchState.Empty,
        content = placeholders,
        filterBar = filterBar,
    )
}
