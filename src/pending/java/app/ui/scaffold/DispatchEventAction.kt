package app.ui.scaffold

import vb0.ReferralScreenViewModel
import vb0.ReferralScreenViewModel.Action.Event

/**
 * Sends Reset to the view model on every invocation.
 */
private class DispatchEventAction(
    private val viewModel: ReferralScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(Event.Reset)
    }
}
