package widgetclick

import app.health.vm.HealthContract.Event
import app.health.vm.HealthViewModelImpl
import app.health.vm.ScreenState
import clinic.OpinionDetails
import health.widgetclick.handleBelsaTraAction
import health.widgetclick.reduceOnByUiWidgetClick

/* The health screen's widget clicks under the names its UI event reducer calls them by. */

fun HealthViewModelImpl.reduceWidgetClick(state: ScreenState, event: Event.Ui.WidgetClick): ScreenState =
    reduceOnByUiWidgetClick(state, event)

/** A button of the second opinion's widget [widgetId]. */
fun HealthViewModelImpl.handleUiWidgetAction(action: OpinionDetails.OpinionAction, widgetId: Long) =
    handleBelsaTraAction(action, widgetId)
