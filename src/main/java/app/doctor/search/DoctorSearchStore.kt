/*
 * Declares the shared contract for a doctor search screen as a Store over three nested types:
 * DoctorSearchState, Action and Effect. Actions mostly carry the outcome of a load or request
 * (languages, doctors, lane dates and tickets, services, ticket slots, the next booking step) as a
 * success payload or a failure cause string, plus filter and favorite events. State pairs a
 * loading flag with mini-filter, result-list and filter-bar state. Effects ask the UI to open a
 * picker or show an error. Concrete subclasses supply the title and the fixed filter-bar setup.
 */
package app.doctor.search

import android.os.Parcelable
import booking.flow.BookingForm
import catalog.AppointmentType
import catalog.Price
import catalog.SpokenLanguage
import clinics.ClinicModel2
import doctors.DoctorModel2
import doctors.DoctorOnlineService
import doctors.TicketItem
import favorites.FavoriteEvent.DoctorFavoriteEvent
import filters.AppointmentTime
import filters.ServiceContactType
import filters.SortOption
import filterstate.MiniFilterState
import filterstate.SecondaryFiltersListState
import java.time.ZonedDateTime
import kotlinx.parcelize.Parcelize
import me.ondoc.data.models.TicketModel
import me.ondoc.patient.core.navigation.Destination
import store.Store

/**
 * The initial state is handed straight to Store; a subclass must also provide screenTitle and
 * filterBarStatic.
 */
abstract class DoctorSearchStore(initialState: DoctorSearchStore.DoctorSearchState) : Store<DoctorSearchStore.DoctorSearchState, DoctorSearchStore.Action, DoctorSearchStore.Effect>(initialState) {

    abstract val screenTitle: String

    abstract val filterBarStatic: FilterBarStaticState

    /**
     * Fixed filter-bar setup a subclass exposes, kept outside DoctorSearchState, unlike the
     * selected sort option in FilterBarState.
     */
    data class FilterBarStaticState(
        val availableSortOptions: List<SortOption>,
        val isSortOptionsVisible: Boolean,
        val isAppointmentTypesVisible: Boolean,
    )

    sealed interface Action {

        /**
         * Failure actions carry only a cause string, not an exception.
         */
        data class OnFailedToLoadLanguages(val cause: String) : Action
        data class OnLanguagesLoaded(val speakingLanguages: List<SpokenLanguage>) : Action
        data class OnFailedToLoadDoctors(val cause: String) : Action
        data class OnDoctorsLoaded(
            val doctors: List<DoctorModel2>
        ) : Action

        /**
         * Lane results are keyed by laneCoordinates so a reply can be matched to the lane that
         * asked for it.
         */
        data class OnFailedToLoadAvailableDates(
            val laneCoordinates: LaneCoordinates,
            val cause: String
        ) : Action
        /**
         * firstDateTime travels beside the dates set rather than being taken from it.
         */
        data class OnAvailableDatesLoaded(
            val laneCoordinates: LaneCoordinates,
            val dates: Set<ZonedDateTime>,
            val firstDateTime: ZonedDateTime
        ) : Action
        /**
         * Carries the lane's TicketsLane state as it was when the load began, together with its
         * coordinates.
         */
        data class OnFailedToLoadAvailableTickets(
            val previousState: SearchItem.DoctorItem.ClinicItem.TicketsLaneState.TicketsLane,
            val laneCoordinates: LaneCoordinates,
            val cause: String
        ) : Action
        data class OnAvailableTicketsLoaded(
            val laneCoordinates: LaneCoordinates,
            val tickets: List<TicketItem>,
            val date: ZonedDateTime
        ) : Action
        data class OnFilterEvent(val onFilterApplied: FilterAppliedListener) : Action

        data class OnDoctorFavoriteStateChanged(
            val event: DoctorFavoriteEvent
        ) : Action

        /**
         * Names the DoctorItem whose favorite change failed, with a message for display.
         */
        data class OnFailedToUpdateFavoriteState(
            val item: SearchItem.DoctorItem,
            val causeMsg: String
        ) : Action


        /**
         * Success echoes the doctor, appointment type and clinic of the request, so the result can
         * be handled without looking them up again.
         */
        sealed interface OnDoctorServicesResult : Action {
            data class Success(
                val doctorOnlineServices: List<DoctorOnlineService>,
                val doctor: SearchItem.DoctorItem,
                val appointmentType: AppointmentType,
                val clinicModel: ClinicModel2,
            ) : OnDoctorServicesResult
            data class Failure(val causeMsg: String) : OnDoctorServicesResult
        }

        /**
         * Success pairs the loaded services and tickets with the doctor and the TimeItem the user
         * picked.
         */
        sealed interface OnTicketSlotsResult : Action {
            data class Success(
                val doctorOnlineServices: List<DoctorOnlineService>,
                val ticketModels: List<TicketModel>,
                val doctor: SearchItem.DoctorItem,
                val timeItem: TimelineItem.TimeItem,
            ) : OnTicketSlotsResult

            data class Failure(val causeMsg: String) : OnTicketSlotsResult
        }

        sealed interface OnNextStepResult : Action {
            data class Success(val nextStepDestination: Destination) : OnNextStepResult
            data class Failure(val cause: String) : OnNextStepResult
        }
    }

    /**
     * isLoading is separate from listState, so a list, empty result or error can stay on screen
     * while a reload runs.
     */
    data class DoctorSearchState(
        val isLoading: Boolean,
        val miniFilterState: MiniFilterState,
        val listState: DoctorListState,
        val filterBarState: FilterBarState,
    )

    data class FilterBarState(
        val selectedSortOption: SortOption,
        val filterButtonState: FilterButtonState,
        val serviceContactType: ServiceContactType
    ) {
        /**
         * True only for ContactTypeSpecific; ContactTypeAll gives false. The when has no else
         * branch, so a new ServiceContactType subtype stops this compiling until it gets a branch.
         */
        val hasServiceContactType: Boolean get() = when (serviceContactType) {
            ServiceContactType.ContactTypeAll -> false
            is ServiceContactType.ContactTypeSpecific -> true
        }
    }


    /**
     * Unavailable and Inactive carry no data; only Active holds whether a filter is applied and
     * the secondary filter list.
     */
    sealed interface FilterButtonState {
        object Unavailable : FilterButtonState

        object Inactive : FilterButtonState

        data class Active(
            val isFilterApplied: Boolean,
            val secondaryFiltersListState: SecondaryFiltersListState
        ) : FilterButtonState
    }

    /**
     * The list has three outcomes: items found, an empty result, or a loading error.
     */
    sealed interface DoctorListState {
        data class DoctorsList(val items: List<SearchItem>) : DoctorListState
        data object NoDoctorsFound : DoctorListState
        data object LoadingError : DoctorListState
    }

    sealed interface Effect {
        data class ShowAppointmentTypePicker(val selectedOption: AppointmentType, val availableOptions: List<AppointmentType>) : Effect
        data class ShowTimeToFilterByPicker(val appointmentTime: AppointmentTime, val availableIntervals: List<AppointmentTime>) : Effect
        /**
         * The default day is given in epoch-style milliseconds as a Long, not as a ZonedDateTime.
         */
        data class ShowDateToFilterByPicker(
            val defaultSelectedDayMs: Long
        ) : Effect
        /**
         * Opens a date picker for one lane, limited to that lane's available dates.
         */
        data class ShowDatePicker(val laneCoordinates: LaneCoordinates, val availableDates: Set<ZonedDateTime>) : Effect
        data class ShowServicePicker(
            val services: List<ServiceWithPrice>,
            val arguments: BookingForm,
        ) : Effect {
            /** The picker as the found doctors' reducers open it, for the booking [bookingForm]. */
            constructor(services: List<ServiceWithPrice>, bookingForm: BookingForm, vararg none: Unit) : this(services, bookingForm)

            @Parcelize
            data class ServiceWithPrice(
                val specializationName: String,
                val specializationAlias: String,
                val serviceId: Long,
                val serviceName: String,
                val price: Price,
            ) : Parcelable {
                /** A doctor's remote service ([onlineServiceId]) of the service [serviceId]; it names no specialization. */
                constructor(serviceId: Long, serviceType: String, onlineServiceId: Long, serviceName: String, price: Price) :
                    this("", "", serviceId, serviceName, price)
            }
        }

        /**
         * Carries no data; the UI supplies its own message.
         */
        data object ShowTicketIsAlreadyTaken : Effect
        data class ShowGeneralError(val message: String) : Effect {
            constructor(errorText: String, vararg none: Unit) : this(errorText)
        }
    }
}
