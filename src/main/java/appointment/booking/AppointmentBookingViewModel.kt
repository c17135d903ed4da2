/*
 * Defines the contract for an abstract MVI view model that books an appointment time. It fixes the
 * state, event, effect and picker-state types and delegates state reduction to a reducer supplied
 * by subclasses. User input, load results and outcomes all arrive as one sealed ViewEvent
 * hierarchy. One-off UI actions such as scrolling, dialogs and calls leave as ViewEffect values,
 * and PickerState describes which selection sheet to show with its data. The nested alias objects
 * give short names to existing event and effect classes; they do not create new types.
 */
package appointment.booking

import androidx.lifecycle.SavedStateHandle
import base.BaseViewModel
import clinicdata.ClinicModel2
import interactor.CallbackRequestInteractor.NextStep
import java.time.LocalDate
import java.time.LocalTime
import me.ondoc.data.models.ChatRoomModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.PagedList
import schedule.DateDto
import schedule.DoctorDto
import schedule.TicketItem

/**
 * The fourth type argument, PickerState, is also the type exposed through PickerStateSource, so
 * the base class and the picker source share one picker type.
 */
internal abstract class AppointmentBookingViewModel : BaseViewModel<
    SelectTimeState,
    AppointmentBookingViewModel.ViewEvent,
    AppointmentBookingViewModel.ViewEffect,
    AppointmentBookingViewModel.PickerState,
    >, mvi.PickerStateSource<AppointmentBookingViewModel.PickerState> {

    /**
     * A new, empty SavedStateHandle is created here, so nothing saved earlier is handed to the
     * base class through this handle.
     */
    constructor(initialState: SelectTimeState) : super(initialState, SavedStateHandle())

    /** The view model's reducer: the next state for each event. */
    abstract fun getReducer(): (SelectTimeState, ViewEvent) -> SelectTimeState

    /**
     * getReducer() is called again for every event, so a subclass may return either a fresh lambda
     * or a stored one. Either way, the result of reduce is exactly what that lambda returns for
     * the current state and event.
     */
    override fun reduce(state: SelectTimeState, event: ViewEvent): SelectTimeState = getReducer()(state, event)

    /** The effects, under the names the view model emits them by. */
    object Command {
        // The alias names the same class, so Command.ResetTicketsScroll(3) builds a
        // ViewEffect.ResetTicketsScroll with index 3.
        typealias ResetTicketsScroll = ViewEffect.ResetTicketsScroll
    }

    /**
     * Being sealed, every event the reducer can receive is declared below, which lets a when over
     * ViewEvent be exhaustive.
     */
    sealed interface ViewEvent {

        /** The user's actions under the view model's names: each is the [UiEvent] of that action. */
        object UserAction {
            typealias BackClicked = UiEvent.OnBackClicked
            typealias RetryClicked = UiEvent.OnRetryDatesLoad
            typealias DateClicked = UiEvent.OnTicketsDateSelected
            typealias TicketClicked = UiEvent.OnTimeSelected
            typealias TimeZoneSelected = UiEvent.OnTimeZoneSelected
            typealias ClinicClicked = UiEvent.OnClinicClicked
            typealias DoctorClicked = UiEvent.OnSelectDoctorClicked
            typealias ChatClicked = UiEvent.OnChatClicked
            /**
             * Reaching the end of the tickets list maps to the parameterless
             * OnTicketsEndListReached.
             */
            typealias TicketsScrolled = UiEvent.OnTicketsEndListReached
            typealias DatePickerClicked = UiEvent.OnCalendarClicked
            /**
             * The three callback aliases point at DateTimeSelectEvent, which carries the chosen
             * value, not at the value-less DateTimeClickEvent.
             */
            typealias CallbackDateChanged = UiEvent.DateTimeSelectEvent.OnDateSelected
            typealias CallbackFromChanged = UiEvent.DateTimeSelectEvent.OnStartTimeSelected
            typealias CallbackToChanged = UiEvent.DateTimeSelectEvent.OnEndTimeSelected
        }

        // The results under the view model's names.
        typealias OnDoctorsPageLoaded = OnDoctorsFirstPageLoaded
        /**
         * Only failures of the first doctors page have an event, so this alias points there.
         */
        typealias OnFailedToLoadDoctors = OnFailedToLoadDoctorsFirstPage
        typealias OnChatRoomLoaded = OnChatRoomRetrieved
        typealias OnFailedToLoadChatRoom = OnFailedToRetrieveChatRoom
        /**
         * This alias points to OnTicketsPageFetched, which carries a single Page, not to
         * OnTicketsPageLoaded, which carries the whole PagedList and its date.
         */
        typealias OnNextTicketsPageLoaded = OnTicketsPageFetched

        sealed interface UiEvent : ViewEvent {

            data object OnSelectDoctorClicked : UiEvent
            data object OnTimeZoneClicked : UiEvent
            data object OnClinicClicked : UiEvent
            data object OnChatClicked : UiEvent
            data object OnCallClicked : UiEvent
            data object OnCloseInfoDialogClicked : UiEvent
            data object OnBackClicked : UiEvent
            data object OnRetryDatesLoad : UiEvent
            /**
             * isSelectedFromCalendar separates a date picked from the calendar dialog from one
             * tapped in the date strip, even when both carry the same date.
             */
            data class OnTicketsDateSelected(
                val date: LocalDate,
                val isSelectedFromCalendar: Boolean,
            ) : UiEvent
            data object OnTicketsEndListReached : UiEvent
            data object OnRetryTicketsLoad : UiEvent
            data object OnDatesEndListReached : UiEvent
            data object OnPhoneVerified : UiEvent
            data class OnFailedToVerifyPhone(
                val message: String,
            ) : UiEvent
            data class OnDoctorSelected(
                val doctor: Doctor,
            ) : UiEvent
            data class OnTimeSelected(
                val time: LocalTime,
            ) : UiEvent
            /**
             * Only clinic or user time zones can be chosen here, which is the nested
             * ClinicOrUserTimeZone branch of SelectedTimeZone.
             */
            data class OnTimeZoneSelected(
                val timeZone: SelectedTimeZone.ClinicOrUserTimeZone,
            ) : UiEvent
            data object OnContinueClicked : UiEvent
            data class OnClinicSelected(
                val clinic: ClinicModel2,
            ) : UiEvent

            data object OnCalendarClicked : UiEvent

            sealed interface DateTimeSelectEvent : UiEvent {

                data class OnDateSelected(
                    val date: LocalDate,
                ) : DateTimeSelectEvent
                data class OnStartTimeSelected(
                    val time: LocalTime,
                ) : DateTimeSelectEvent
                data class OnEndTimeSelected(
                    val time: LocalTime,
                ) : DateTimeSelectEvent
            }

            /**
             * These click events carry no data; the value the user finally picks is delivered
             * separately as a DateTimeSelectEvent.
             */
            sealed interface DateTimeClickEvent : UiEvent {

                data object OnDateClicked : DateTimeClickEvent
                data object OnStartTimeClicked : DateTimeClickEvent
                data object OnEndTimeClicked : DateTimeClickEvent
            }
        }

        /**
         * Generic outcomes of an operation: OnSuccess has no payload, and OnFailure carries its
         * cause as text.
         */
        sealed interface ResultEvent : ViewEvent {

            data object OnSuccess : ResultEvent
            data class OnFailure(
                val cause: String,
            ) : ResultEvent
        }

        data class OnClinicsLoaded(
            val clinics: List<ClinicModel2>,
        ) : ViewEvent
        data class OnFailedToLoadClinics(
            val cause: String,
        ) : ViewEvent
        /**
         * This is a plain class, not a data class, so two instances compare equal only if they are
         * the same object.
         */
        class OnDoctorsFirstPageLoaded(
            val firstPage: PagedList<DoctorDto>,
        ) : ViewEvent
        data class OnFailedToLoadDoctorsFirstPage(
            val cause: String,
        ) : ViewEvent
        /**
         * Available dates arrive in three ways: first page, next page, or all at once. Each way
         * has its own failure event below.
         */
        class OnFirstAvailableDatesPageLoaded(
            val pagedList: PagedList<DateDto>,
        ) : ViewEvent
        class OnNextAvailableDatesPageLoaded(
            val pagedList: PagedList<DateDto>,
        ) : ViewEvent
        class OnAllAvailableDatesLoaded(
            val pagedList: PagedList<DateDto>,
        ) : ViewEvent
        data class OnFailedToLoadFirstAvailableDates(
            val cause: String,
        ) : ViewEvent
        data class OnFailedToLoadNextPageOfAvailableDates(
            val cause: String,
        ) : ViewEvent
        data class OnFailedToLoadAllAvailableDates(
            val cause: String,
        ) : ViewEvent
        /**
         * fetchedFor records the date the tickets were requested for, so the result stays tied to
         * that date.
         */
        class OnTicketsPageLoaded(
            val pagedList: PagedList<TicketItem>,
            val fetchedFor: LocalDate,
        ) : ViewEvent
        class OnTicketsPageFetched(
            val page: PagedList.Page<TicketItem>,
        ) : ViewEvent
        data class OnFailedToLoadFirstAvailableTickets(
            val cause: String,
        ) : ViewEvent
        data class OnFailedToLoadNextPageOfAvailableTickets(
            val cause: String,
        ) : ViewEvent
        data class OnNextFlowStepRetrieved(
            val nextStepDestination: Destination,
        ) : ViewEvent
        data class OnFailedToRetrieveNextFlowStep(
            val cause: String,
        ) : ViewEvent
        data class OnChatRoomRetrieved(
            val room: ChatRoomModel,
        ) : ViewEvent
        data class OnFailedToRetrieveChatRoom(
            val cause: String,
        ) : ViewEvent
        data object OnCallbackRequestPlaced : ViewEvent
        data class OnCallbackRequestFailure(
            val cause: String,
        ) : ViewEvent
        /**
         * The next step comes from CallbackRequestInteractor and is passed on unchanged.
         */
        data class OnCallbackNextStepRetrieved(
            val nextStep: NextStep,
        ) : ViewEvent
    }

    sealed interface ViewEffect {

        data class InitiateCall(
            val phone: String,
        ) : ViewEffect
        /**
         * index is a position in the displayed dates list.
         */
        data class MakeDateVisible(
            val index: Int,
        ) : ViewEffect
        data class ResetTicketsScroll(
            val index: Int,
        ) : ViewEffect
        data class ShowStartTimePickerForRequest(
            val selectedTime: LocalTime,
        ) : ViewEffect
        data class ShowEndTimePickerForRequest(
            val selectedTime: LocalTime,
        ) : ViewEffect
        data class ShowDatePickerForRequest(
            val selectedDate: LocalDate,
        ) : ViewEffect
        /**
         * dates is a Set, so a date repeated across pages appears only once. selectedDate is the
         * date the picker opens on.
         */
        data class ShowDatePickerForTickets(
            val dates: Set<LocalDate>,
            val selectedDate: LocalDate,
        ) : ViewEffect
        data object ShowOwnerMustVerifyError : ViewEffect
        data class ShowGeneralError(
            val cause: String,
        ) : ViewEffect
    }

    sealed interface PickerState {

        /**
         * selectedClinicId identifies the clinic to mark; it is a separate value from the clinics
         * list.
         */
        data class ClinicPicker(
            val selectedClinicId: Long,
            val clinics: List<ClinicModel2>,
        ) : PickerState
        /**
         * The picker always holds both zones, so the user can switch between the clinic's zone and
         * their own.
         */
        data class TimeZonePicker(
            val clinicTimeZone: SelectedTimeZone.ClinicOrUserTimeZone.ClinicTimeZone,
            val userTimeZone: SelectedTimeZone.ClinicOrUserTimeZone.UserTimeZone,
        ) : PickerState
        data class DoctorPicker(
            val initiallySelectedDoctor: Doctor,
            val initialPagedList: PagedList<DoctorDto>,
            val mode: Destination.AppointmentBooking.SelectTimeDestination.Mode,
        ) : PickerState {
            companion object {
                /** The picker under the doctors' reducer's names; with no doctor chosen none is marked. */
                operator fun invoke(
                    selectedDoctor: Doctor?,
                    doctors: PagedList<DoctorDto>,
                    speciality: Destination.AppointmentBooking.SelectTimeDestination.Mode,
                ) = DoctorPicker(selectedDoctor ?: Doctor(0, ""), doctors, speciality)
            }
        }
    }
}
