/*
 * Reduces the health screen state on screen events. On a data-loaded event for a shown screen, it
 * merges the previous widgets with the new non-story items, builds a separate lane of current
 * items and a stories block, and then starts stories automatically when there are any. Loading or
 * error states are logged as unexpected, and refresh returns the state as it is.
 */
package app.chat.reducers

import app.health.vm.HealthContract as BaseViewModel
import app.health.vm.HealthViewModelImpl
import app.health.vm.MainScreenState
import app.health.vm.ScreenState
import app.logging.logUnexpectedState
import stories.StoryPhase
import widgets.WidgetModel

internal fun HealthViewModelImpl.reduceState(
    state: ScreenState,
    event: BaseViewModel.Event.ScreenEvent,
): ScreenState {
    return when (event) {
        is BaseViewModel.Event.ScreenEvent.DataLoaded -> {
            when (state) {
                is ScreenState.ScreenShownState -> {
                    // merge previous widgets with the new non-story items
                    val widgets = event.previous.widgets
                        .let { it + event.items.filter { item -> item.type != WidgetModel.Type.STORY } }

                    // Only stories in the BeforeActual phase are dropped. An item with no story or
                    // no timing has a null phase, which is not BeforeActual, so it stays in the
                    // actual lane.
                    val actualWidgetsLane = event.actualItems
                        .filter { it.story?.timing?.phase != StoryPhase.BeforeActual }
                        .mapWidgets(
                            jsonConfig = jsonConfig,
                            presenter = event.presenter,
                            url = baseUrl.url(),
                            dataSource = event.source,
                            mode = event.mode,
                            filters = event.filters,
                        )

                    // The full item list is mapped here only to pick out Story content for the
                    // stories block. The widget lane itself comes from the merged list instead.
                    val allWidgets = event.items.mapWidgets(
                        jsonConfig = jsonConfig,
                        presenter = event.presenter,
                        url = baseUrl.url(),
                        dataSource = event.source,
                        mode = event.mode,
                        filters = event.filters,
                    )

                    val storiesBlockState = allWidgets
                        .filter { it.widget is MainScreenState.ContentState.Story }
                        .toStories(url = baseUrl.url())

                    // The auto-start runs inside also, after the new state is built. It fires only
                    // when both the stories block and its stories are non-null.
                    state.copy(
                        widgetsLane = widgets.mapWidgets(
                            jsonConfig = jsonConfig,
                            presenter = event.presenter,
                            url = baseUrl.url(),
                            dataSource = event.source,
                            mode = event.mode,
                            filters = event.filters,
                        ),
                        actualWidgetsLane = actualWidgetsLane,
                        storiesBlockState = storiesBlockState,
                    ).also { storiesBlockState?.stories?.let { performStoryAutoStartIfNeeded(stories = it) } }
                }
                is ScreenState.ErrorState, is ScreenState.LoadingState -> {
                    // The result of the logging call becomes the returned state, so a data event
                    // that arrives during loading or error does not merge any widgets.
                    logUnexpectedState(state, event)
                }
            }
        }
        // Refresh does not change the state in this reducer.
        BaseViewModel.Event.ScreenEvent.Refresh -> state
    }
}
