package issue

import files.state.AttachedFilesReducer
import model.AttachedListItem
import kotlinx.coroutines.flow.Flow
import me.ondoc.data.models.ClinicModel

/** The new ticket form as its sheet shows it: its texts, the form's state and one-off effects; it takes the sheet's messages. */
interface Processor {
    val title: String
    val subject: String
    val message: String
    val submitLabel: String

    fun isEditable(): Boolean

    fun accept(msg: Msg)

    fun formStates(): Flow<FormState>

    fun effects(): Flow<Effect>

    /** A new ticket, or one shown read-only. */
    enum class Mode { New, ReadOnly }

    data class FormState(
        val isFormVisible: Boolean,
        val clinicSelection: ClinicSelection,
        val isLoading: Boolean,
        val items: List<AttachedListItem>,
        val isSubmitEnabled: Boolean,
    )

    /** The clinic the ticket goes to; [Error] (clinics not had, or the support picked) shows the support's tab. */
    sealed interface ClinicSelection {
        data class Loaded(val label: String, val branch: BranchSelection) : ClinicSelection
        data object Loading : ClinicSelection
        data object Empty : ClinicSelection
        data object Error : ClinicSelection
    }

    sealed interface BranchSelection {
        data object Any : BranchSelection
        data class Named(val name: String) : BranchSelection
        data object Loading : BranchSelection
        data object Unavailable : BranchSelection
    }

    sealed interface Effect {
        data class ShowError(val message: String) : Effect
        data class ShowClinics(val clinics: List<ClinicModel>) : Effect
        data class ShowBranches(val branches: List<ClinicModel>, val id: Long) : Effect
        data object Close : Effect
    }
}

/** What the sheet tells the form. */
sealed interface Msg

data class SubjectChanged(val text: String) : Msg

data class MessageChanged(val text: String) : Msg

data class ClinicSelected(val id: Long) : Msg

data class BranchSelected(val branch: ClinicModel) : Msg

data class FilesMsg(val event: AttachedFilesReducer.Event) : Msg

data object ClinicTabSelected : Msg

data object SupportTabSelected : Msg

data object OpenClinicGroups : Msg

data object OpenClinicBranches : Msg

data object RetryClicked : Msg

data object SubmitClicked : Msg
