/*
 * Reacts to user actions on the events list by navigating, starting page loads and adjusting the
 * shown items. The returned state starts as the given one, so actions that only navigate or only
 * start a load return it unchanged. Loads go through loadFirstPage and loadNextPage, and
 * pagination reads the view model's eventsPagedList.
 */
package events

import app.navigation2.Navigator
import app.ui.state.EventsViewModelImpl
import app.ui.state.ListViewModel
import app.ui.state.ListViewModel.Intent.UserAction
import app.ui.state.ScreenEffect
import app.ui.state.ScreenState
import app.ui.state.eventTypes
import app.logging.logUnexpectedState
import me.ondoc.patient.core.navigation.Destination
import events.query.EventsListMode
import event.details.EventKind

fun EventsViewModelImpl.reduce(
    state: ScreenState,
    event: ListViewModel.Intent.UserAction,
    mode: EventKind,
    navigation: Navigator<Destination>
): ScreenState {
    var newState = state
    when (event) {
        ListViewModel.Intent.UserAction.OnBackClicked -> {
            navigation.navigateBack()
        }
        ListViewModel.Intent.UserAction.OnBottomListReached -> {
            when (state) {
                // Nothing to paginate while no list is shown
                is ScreenState.EmptyPlaceholderState,
                is ScreenState.ErrorState -> Unit
                is ScreenState.ListShownState -> {
                    // A Shim means a next-page load is already in flight, and a PaginationError
                    // means the list is waiting for a retry. Either way the state is returned
                    // untouched and no further request starts.
                    if (state.listItems.any { it is ScreenEffect.Shim || it is ScreenEffect.PaginationError }) return@reduce state
                    // The Shim is appended only when more pages exist, and the load starts after
                    // the new state is built.
                    if (!eventsPagedList.isLastPage) {
                        newState = state.copy(
                            listItems = state.listItems + ScreenEffect.Shim
                        )
                        loadNextPage(eventsPagedList)
                    }
                }
            }
        }
        ListViewModel.Intent.UserAction.OnRetryClicked -> {
            when (state) {

                is ScreenState.ErrorState -> {
                    // Retrying from the error state shows the eventTypes items and reloads the
                    // first page. Because no Event items are shown, another failure goes back to
                    // ErrorState.
                    newState = ScreenState.ListShownState(listItems = eventTypes, mode)
                    loadFirstPage(mode.eventsListMode)
                }

                is ScreenState.ListShownState -> {
                    // Only events are kept, so headers and the PaginationError are dropped. A Shim
                    // is added, and headers return when the next page result remaps the list.
                    newState = state.copy(
                        listItems = state.listItems.filterIsInstance<ScreenEffect.Event>()
                            .plus(ScreenEffect.Shim)
                    )
                    loadNextPage(eventsPagedList)
                }

                is ScreenState.EmptyPlaceholderState -> {
                    newState = logUnexpectedState(state, event)
                }

            }
        }
        is ListViewModel.Intent.UserAction.OnEventClicked -> {
            when (state) {

                is ScreenState.EmptyPlaceholderState,
                is ScreenState.ErrorState -> {
                    newState = logUnexpectedState(state, event)
                }

                is ScreenState.ListShownState -> {
                    // The destination mode is taken from the shown state's mode, not from the mode
                    // parameter.
                    navigation.forwardTo(
                        destination = Destination.Events.EventDetails.View(
                            id = event.event.id,
                            mode = when (state.mode) {
                                is EventKind.Actual -> Destination.Events.EventDetails.View.Mode.Actual
                                EventKind.Archive -> Destination.Events.EventDetails.View.Mode.Archive
                            },
                            broadcastKey = "\u0421\u043e\u0431\u044b\u0442\u0438\u044f"
                        )
                    )
                }

            }
        }
        is ListViewModel.Intent.UserAction.OnEventUpdated -> {
            when (state) {

                is ScreenState.ErrorState -> {
                    newState = logUnexpectedState(state, event)
                }

                is ScreenState.EmptyPlaceholderState,
                is ScreenState.ListShownState -> {
                    // An updated event reloads from the first page both when the list is shown and
                    // when the placeholder is shown, and the state stays as it is until the result
                    // arrives.
                    loadFirstPage(mode.eventsListMode)
                }


            }
        }
        UserAction.OnArchiveClicked -> {
            navigation.forwardTo(
                destination = Destination.Events.EventsList(mode = Destination.Events.EventsList.Mode.Archive)
            )
        }
        UserAction.OnAddClicked -> {
            navigation.forwardTo(
                destination = Destination.Events.EventDetails.Edit(
                    mode = Destination.Events.EventDetails.Edit.Mode.Default
                )
            )
        }
    }
    return newState
}

/**
 * Maps the screen kind to the list mode used for first-page loads.
 */
private val EventKind.eventsListMode: EventsListMode
    get() = when (this) {
        EventKind.Archive -> EventsListMode.ARCHIVE
        is EventKind.Actual -> EventsListMode.ACTUAL
    }
