/*
 * Declares the state and event types of the waiting-list dialog store and leaves the reducer to
 * subclasses such as WaitingListViewModelImpl.
 */
package app.doctor.search

import store.ReducerStore as BaseStore
import ui.CtaButtonState

abstract class WaitingListBaseViewModel(initialState: WaitingListBaseViewModel.WaitingListState) :
    BaseStore<WaitingListBaseViewModel.WaitingListState, WaitingListBaseViewModel.WaitingListEvent>(initialState) {

    sealed interface WaitingListEvent {

        sealed class WaitingListEventBase : WaitingListEvent {

            data object Success : WaitingListEventBase()

            /**
             * Carries a readable cause and the id of the doctor the request was for.
             */
            data class Failed(val cause: String, val doctorId: Long) :
                WaitingListEventBase()
        }
    }

    /**
     * The state is either the dialog with its button state or the final success state.
     */
    sealed interface WaitingListState {

        data class CtaDialogState(val ctaButtonState: CtaButtonState) : WaitingListState

        data object SuccessState : WaitingListState
    }
}
