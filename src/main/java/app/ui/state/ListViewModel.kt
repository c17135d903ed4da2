/*
 * Defines the store contract for a paged event list screen: user actions and page-load results
 * both enter as intents, the store turns them into a ScreenState, and one-off failures leave as
 * ShowGeneralError effects. The first page arrives as a whole PagedList, and each later page
 * arrives as a single page.
 */
package app.ui.state

import app.appointments.AppointmentModel
import me.ondoc.patient.libs.network.PagedList
import app.store.Store
import event.details.EventDetails

abstract class ListViewModel(
    initialState: ScreenState
) : Store<ScreenState, ListViewModel.Intent, ListViewModel.Effect>(initialState) {

    sealed interface Effect {
        data class ShowGeneralError(val message: String) : Effect
    }

    sealed interface Intent {

        sealed interface UserAction : Intent {
            data object OnBackClicked : UserAction

            data object OnBottomListReached : UserAction

            data class OnEventUpdated(
                val eventId: Long
            ) : UserAction

            data class OnEventClicked(
                val event: EventDetails
            ) : UserAction

            data object OnAddClicked : UserAction

            data object OnRetryClicked : UserAction

            data object OnArchiveClicked : UserAction
        }

        /**
         * Load outcomes come back into the store as intents, so they pass through the same intent
         * handling as user actions.
         */
        sealed interface LoadResult : Intent {

            data class FirstPageSuccess(
                val events: PagedList<AppointmentModel>
            ) : LoadResult

            data class NextPageSuccess(val events: PagedList.Page<AppointmentModel>) :
                LoadResult

            data class Failure(val cause: String) : LoadResult
        }
    }
}
