/*
 * View model for the event editor, both creating new patient events and changing existing ones.
 * Every form action goes through reduce, which returns the next ContentState. Some branches also
 * emit effects (pickers, dialogs, errors) or start a request through launch. A request's outcome
 * comes back as Loaded, Saved or Failed. Saved and delete both announce the change on the shared
 * EventSource and then close the editor. An existing event is loaded once at construction, and
 * again on Refresh or Retry.
 */
package app.events.edit

import android.app.Activity
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import appointments.AppointmentModel
import attachedfiles.AttachedFilesReducer
import attachedfiles.AttachedFilesStateReducerImpl
import attachedfiles.asUploadedFilesIds
import androidx.lifecycle.viewModelScope
import network.ApiBaseUrl
import uploads.FileUploader
import eventedit.EventEditMode
import eventedit.EventEditViewModel
import eventeditor.ItemRef
import eventeditor.Repeat
import eventmodel.ContentState
import events.models.EventRequest
import eventsource.EventChange
import eventsource.EventSource
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.events.endpoints.data.EventsEndpoints
import placesearch.PlacesSearchFragment.Companion.EXTRA_ADDRESS
import placesearch.PlacesSearchFragment.Companion.EXTRA_LATITUDE
import placesearch.PlacesSearchFragment.Companion.EXTRA_LONGITUDE
import resources.StringRes
import viewmodel.launch

/**
 * Adds the patient's own event, or edits the one [edit] names: the form's changes are reduced into
 * [ContentState]; Save checks the form and stores it on the server, then the event screens hear of
 * the change and the editor closes.
 */
class EventEditViewModelImpl(
    private val edit: Destination.Events.EventDetails.Edit,
    private val eventsEndpoints: EventsEndpoints,
    private val navigator: Navigator<Destination>,
    private val timeZoneProvider: TimeZoneProvider,
    private val eventsSource: EventSource,
    fileUploader: FileUploader,
    baseUrl: ApiBaseUrl,
) : EventEditViewModel(ContentState(mode = edit.mode.editMode, isLoading = edit.mode is Destination.Events.EventDetails.Edit.Mode.Event)) {

    /**
     * Besides the new state, reduce may send effects, dispatch further actions, start requests or
     * navigate, so it is not a pure function.
     */
    override val reducer = { state: ContentState, action: Action -> reduce(state, action) }

    /** Uploads a picked file as the event's at once; its outcome comes back as a [Action.Ui.Forward]. */
    private val filesReducer = AttachedFilesStateReducerImpl(
        onInternalEvent = { dispatch(Action.Ui.Forward(it)) },
        onUploadFailure = { sendSideEffect(Effect.ShowError(it.message.orEmpty())) },
        scope = viewModelScope,
        uploadFile = fileUploader,
        baseUrl = baseUrl,
    )

    /**
     * In Default mode load returns at once. This matches the initial isLoading, which is true only
     * for an existing event.
     */
    init {
        load()
    }

    /**
     * The fetched details are mapped onto the current state, so the preset reminder list keeps its
     * entries and only their selection changes.
     */
    private fun load() {
        val mode = edit.mode as? Destination.Events.EventDetails.Edit.Mode.Event ?: return
        launch(
            data = { eventsEndpoints.getEventDetails(mode.id, PREVIOUS_SCREEN) },
            onSuccess = { Action.Loaded(it.toContentState(state.value)) },
            onError = Action::Failed,
        )
    }

    private fun reduce(state: ContentState, action: Action): ContentState = when (action) {
        is Action.Ui.TitleChanged -> state.copy(title = action.title, errorRes = null)
        is Action.Ui.TextChanged -> state.copy(note = action.text)
        is Action.Ui.NoteText -> state.copy(note = action.text)
        is Action.Ui.AddressPicked -> state.copy(address = action.address, latitude = action.lat, longitude = action.lng)
        is Action.Ui.SetRepeat -> state.copy(repeat = action.repeat)
        is Action.Ui.SelectItem -> state.copy(reminders = state.reminders.map { it.copy(isSelected = it.minutes == action.item.minutes) })
        is Action.Ui.ToggleItem -> state.copy(
            reminders = state.reminders.map { if (it.minutes == action.item.minutes) it.copy(isSelected = !it.isSelected) else it },
        )
        is Action.Ui.EditItem -> reduce(state, Action.Ui.SelectItem(action.item))
        // The effects below open pickers and dialogs. Their picks come back as separate actions:
        // DateSelected, TimeSelected, AddressPicked and the dispatched UI actions.
        Action.Ui.AttachFile -> state.also { sendSideEffect(Effect.ShowFileDialog) }
        // The date picker starts on the chosen date or on today in the provider's zone. It checks
        // the start date only when adding a new event.
        Action.Ui.OpenSettings -> state.also {
            val zoneId = timeZoneProvider.zoneId
            sendSideEffect(
                Effect.ShowDatePicker(
                    selectedDate = state.date ?: LocalDate.now(zoneId),
                    zoneId = zoneId,
                    isNeedToCheckStartDate = state.mode == EventEditMode.Add,
                    onDateSelected = { dispatch(Action.DateSelected(it)) },
                ),
            )
        }
        // With no time chosen, the time picker opens at DEFAULT_TIME, which is 9:00.
        Action.Ui.OpenHelp -> state.also {
            val time = state.time ?: DEFAULT_TIME
            sendSideEffect(Effect.ShowTimePicker(time.hour, time.minute))
        }
        Action.Ui.OpenProfile -> state.also { sendSideEffect(Effect.OpenPlaceSearch(state.latitude, state.longitude, state.address)) }
        Action.Ui.ShowHistory -> state.also { sendSideEffect(Effect.ShowRepeatDialog) }
        is Action.Ui.HandleActivityResult -> state.also {
            // Place search results are used only with RESULT_OK, data present and an address set.
            // A missing latitude or longitude reads as NaN and becomes null.
            val data = action.result.data
            if (action.result.resultCode == Activity.RESULT_OK && data != null) {
                val address = data.getStringExtra(EXTRA_ADDRESS)
                if (address != null) {
                    // The pick is dispatched as its own AddressPicked action rather than copied
                    // into the state returned here, which stays unchanged.
                    dispatch(
                        Action.Ui.AddressPicked(
                            address,
                            data.getDoubleExtra(EXTRA_LATITUDE, Double.NaN).takeUnless { it.isNaN() },
                            data.getDoubleExtra(EXTRA_LONGITUDE, Double.NaN).takeUnless { it.isNaN() },
                        ),
                    )
                }
            }
        }
        is Action.Ui.AttachPhoto -> state.copy(attached = filesReducer.reduce(state.attached, action.event))
        is Action.Ui.Forward -> state.copy(attached = filesReducer.reduce(state.attached, action.event))
        // Deleting needs confirmation first. The Confirm effect carries Action.Ui.Confirm, and
        // when that action arrives, deleteEvent runs.
        Action.Ui.Delete -> state.also { sendSideEffect(Effect.Confirm(Action.Ui.Confirm)) }
        Action.Ui.Confirm -> deleteEvent(state)
        Action.Ui.Save -> save(state)
        // Refresh and Retry reload only an existing event; in Default mode load does nothing.
        Action.Ui.Refresh, Action.Ui.Retry -> state.also { load() }
        Action.Ui.Back, Action.Ui.Cancel -> state.also { navigator.navigateBack() }
        // These actions are accepted but leave the state unchanged.
        Action.Ui.DismissSheet, Action.Ui.CloseMenu, Action.Ui.DoctorSelect, Action.Ui.PatientSelect, Action.Ui.ReasonSelect -> state
        is Action.DateSelected -> state.copy(
            date = Instant.ofEpochMilli(action.utcMillis).atZone(ZoneOffset.UTC).toLocalDate(),
            errorRes = null,
        )
        is Action.TimeSelected -> state.copy(time = LocalTime.of(action.hour, action.minute))
        is Action.Loaded -> action.state
        is Action.Failed -> state.copy(isLoading = false).also { sendSideEffect(Effect.ShowError(action.error.message.orEmpty())) }
        // A successful save or delete closes the editor. The failure branch above only clears
        // loading and shows the message, so the form stays open with its input.
        Action.Saved -> state.also { navigator.navigateBack() }
    }

    /** The form's mistakes, in the order the form shows them; null when it can be stored. */
    private fun ContentState.mistake(): Int? = when {
        // The checks run in order and only the first mistake is reported. A blank title therefore
        // hides a missing date.
        title.isBlank() -> StringRes.event_title_empty
        date == null -> StringRes.event_date_empty
        // Only new events are refused for a past day, and today counts as allowed. An edited event
        // may keep its past date.
        mode == EventEditMode.Add && date.isBefore(LocalDate.now(timeZoneProvider.zoneId)) -> StringRes.event_date_past
        else -> null
    }

    /**
     * Reminder-only edits skip the form checks, since only the notification minutes are sent.
     */
    private fun save(state: ContentState): ContentState {
        if (state.mode != EventEditMode.EditReminders) {
            state.mistake()?.let { mistake ->
                sendSideEffect(Effect.ShowMessage(mistake))
                // errorRes stays set until the title or the date changes, or until a save passes
                // the checks.
                return state.copy(errorRes = mistake)
            }
        }
        // Each selected reminder contributes its minutes. For example, two selected reminders of
        // 15 and 60 give [15, 60].
        val notifications = state.reminders.filter { it.isSelected }.map { it.minutes }
        val eventId = state.eventId
        // With no event id the event is created. In EditReminders mode only the notifications are
        // sent. Otherwise the whole event is replaced.
        launch(
            data = {
                when {
                    eventId == null -> eventsEndpoints.createEvent(state.toRequest(notifications))
                    state.mode == EventEditMode.EditReminders ->
                        eventsEndpoints.editEventNotifications(eventId, events.models.EventNotificationsRequest(notifications))
                    else -> eventsEndpoints.editEvent(eventId, state.toRequest(notifications))
                }
            },
            onSuccess = {
                eventsSource.send(EventChange.Updated(it.id))
                Action.Saved
            },
            onError = Action::Failed,
        )
        // Loading stays on until Saved closes the editor or Failed clears it.
        return state.copy(isLoading = true, errorRes = null)
    }

    private fun deleteEvent(state: ContentState): ContentState {
        // Without an event id there is nothing on the server to delete, so the state comes back
        // unchanged.
        val eventId = state.eventId ?: return state
        launch(
            data = {
                val response = eventsEndpoints.deleteEvent(eventId)
                check(response.isSuccessful) { response.message() }
            },
            onSuccess = {
                eventsSource.send(EventChange.Updated(eventId))
                Action.Saved
            },
            onError = Action::Failed,
        )
        return state.copy(isLoading = true)
    }

    private fun ContentState.toRequest(notifications: List<Int>): EventRequest {
        // The day and time (9:00 if none is set) are read in the provider's zone and turned into
        // epoch seconds. For example, 09:00 in a UTC+3 zone is sent as 06:00 UTC on that day. A
        // null date throws here; save's checks rule that out when adding or editing the whole
        // event.
        val start = requireNotNull(date).atTime(time ?: DEFAULT_TIME).atZone(timeZoneProvider.zoneId).toEpochSecond()
        // Only a Repeat.Every value yields a repeat unit and count; any other repeat sends both as
        // null.
        val every = repeat as? Repeat.Every
        return EventRequest(
            title = title.trim(),
            startDate = start,
            endDate = null,
            description = note.ifBlank { null },
            notifications = notifications,
            repeatUnit = every?.unit,
            repeatCount = every?.count,
            address = address,
            latitude = latitude,
            longitude = longitude,
            fileIds = attached.asUploadedFilesIds(),
        )
    }

    /**
     * startDate is read as epoch seconds in the provider's zone, so the day and time shown follow
     * that zone. A missing start leaves both date and time null.
     */
    private fun AppointmentModel.toContentState(current: ContentState): ContentState {
        val start = startDate?.let { Instant.ofEpochSecond(it).atZone(timeZoneProvider.zoneId) }
        // A repeat unit without a count becomes a repeat with count 0.
        val count = repeatCount ?: 0
        return current.copy(
            isLoading = false,
            eventId = id,
            title = description.orEmpty(),
            note = comment.orEmpty(),
            date = start?.toLocalDate(),
            time = start?.toLocalTime(),
            reminders = current.reminders.map { it.copy(isSelected = notifications.orEmpty().contains(it.minutes)) },
            repeat = when (repeatUnit) {
                AppointmentModel.RepeatUnit.DAY -> Repeat.Every.Day(count)
                AppointmentModel.RepeatUnit.WEEK -> Repeat.Every.Week(count)
                AppointmentModel.RepeatUnit.MONTH -> Repeat.Every.Month(count)
                AppointmentModel.RepeatUnit.YEAR -> Repeat.Every.Year(count)
                // No repeat unit means the event does not repeat.
                null -> Repeat.Fixed.None
            },
            address = address,
            latitude = latitude,
            longitude = longitude,
        )
    }

    /**
     * PREVIOUS_SCREEN goes with the details request. DEFAULT_TIME is the fallback for both the
     * time picker and the start of the request.
     */
    companion object {
        private const val PREVIOUS_SCREEN = "event_edit"
        private val DEFAULT_TIME: LocalTime = LocalTime.of(9, 0)
    }
}

/**
 * Only Add and Edit come from the destination; EditReminders is never produced by this mapping.
 */
private val Destination.Events.EventDetails.Edit.Mode.editMode: EventEditMode
    get() = when (this) {
        Destination.Events.EventDetails.Edit.Mode.Default -> EventEditMode.Add
        is Destination.Events.EventDetails.Edit.Mode.Event -> EventEditMode.Edit
    }
