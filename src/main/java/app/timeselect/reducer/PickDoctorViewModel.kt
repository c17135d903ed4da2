/*
 * Base store for the doctor picker: dispatch runs each event through the reducer a subclass
 * supplies and writes the result into mutableState, while sendEffect emits one-off effects such as
 * a general error. The events here report first-page and next-page loads and their failures.
 */
package app.timeselect.reducer

import doctors.DoctorDto
import paging.PagedList
import kotlinx.coroutines.flow.update
import store.Store

internal abstract class PickDoctorViewModel(initialState: PickDoctorState) :
    Store<PickDoctorState, PickDoctorViewModel.Event, PickDoctorViewModel.Effect>(initialState) {

    /** The picker's reducer: the next state for each event. */
    abstract fun provideReducer(): (PickDoctorState, Event) -> PickDoctorState

    override fun dispatch(action: Event) {
        // provideReducer is called again on every dispatch.
        mutableState.update { provideReducer()(it, action) }
    }

    /** Hands an effect to the sheet once. */
    fun sendEffect(effect: Effect) = emit(effect)

    sealed interface Event {
        class FirstPageLoaded(val firstPage: PagedList<DoctorDto>) : Event
        data class OnFailedToLoadDoctorsFirstPage(val cause: String) : Event

        class NextPageLoaded(val nextPage: List<DoctorDto>) : Event
        data class OnFailedToLoadDoctorsNextPage(val cause: String) : Event
    }

    sealed interface Effect {
        data class ShowGeneralError(val cause: String) : Effect
    }
}
