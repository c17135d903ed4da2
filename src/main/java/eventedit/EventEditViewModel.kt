package eventedit

import androidx.activity.result.ActivityResult
import attachedfiles.AttachedFilesReducer
import eventeditor.ItemRef
import eventeditor.Repeat
import eventmodel.ContentState
import java.time.LocalDate
import java.time.ZoneId
import mvi.Store

/** What the event editor does: add an event, edit one, or edit only its reminders. */
enum class EventEditMode { Add, Edit, EditReminders }

/**
 * The event editor: the patient's own event with its title, date and time, reminder, repetition,
 * place and note, stored on the server by [Action.Ui.Save].
 */
abstract class EventEditViewModel(initialState: ContentState) :
    Store<ContentState, EventEditViewModel.Action, EventEditViewModel.Effect>(initialState) {

    sealed interface Action {
        sealed interface Ui : Action {
            data object Back : Ui
            data class AttachPhoto(val event: AttachedFilesReducer.Event.UiEvent.OnFilePicked) : Ui
            data class HandleActivityResult(val result: ActivityResult) : Ui
            data class TitleChanged(val title: String) : Ui
            data class TextChanged(val text: String) : Ui
            data class NoteText(val text: String) : Ui
            data class AddressPicked(val address: String, val lat: Double?, val lng: Double?) : Ui
            data class SetRepeat(val repeat: Repeat) : Ui
            data class Forward(val event: AttachedFilesReducer.Event) : Ui
            data class SelectItem(val item: ItemRef.Item.Entry) : Ui
            data class EditItem(val item: ItemRef.Item.Entry) : Ui
            data class ToggleItem(val item: ItemRef.Item.Entry) : Ui
            /** The date picker. */
            data object OpenSettings : Ui
            /** The time picker. */
            data object OpenHelp : Ui
            /** The place search. */
            data object OpenProfile : Ui
            /** The repetition dialog. */
            data object ShowHistory : Ui
            data object AttachFile : Ui
            data object DoctorSelect : Ui
            data object PatientSelect : Ui
            data object ReasonSelect : Ui
            data object DismissSheet : Ui
            data object CloseMenu : Ui
            data object Confirm : Ui
            data object Cancel : Ui
            data object Delete : Ui
            data object Save : Ui
            data object Refresh : Ui
            data object Retry : Ui
        }

        /** The date the picker gave, UTC epoch milliseconds. */
        data class DateSelected(val utcMillis: Long) : Action
        data class TimeSelected(val hour: Int, val minute: Int) : Action
        data class Loaded(val state: ContentState) : Action
        data class Failed(val error: Throwable) : Action
        data object Saved : Action
    }

    sealed interface Effect {
        data class ShowDatePicker(
            val selectedDate: LocalDate,
            val zoneId: ZoneId,
            val isNeedToCheckStartDate: Boolean,
            val onDateSelected: (Long) -> Unit,
        ) : Effect

        data class ShowTimePicker(val hour: Int, val minute: Int) : Effect

        /** The repetition dialog's count and unit pickers. */
        data object ShowRepeatDialog : Effect

        /** The place search, at the place chosen so far. */
        data class OpenPlaceSearch(val latitude: Double?, val longitude: Double?, val address: String?) : Effect

        /** Asks before [action] runs (delete). */
        data class Confirm(val action: Action.Ui) : Effect

        data object ShowFileDialog : Effect

        data class ShowMessage(val messageRes: Int) : Effect

        data class ShowError(val message: String) : Effect
    }
}
