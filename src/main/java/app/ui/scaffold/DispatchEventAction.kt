/*
 * Wraps a view model as a no-argument action that sends the reset event each time it is invoked.
 */
package app.ui.scaffold

import vb0.ReferralScreenViewModel
import referraledit.ReferralScreenViewModel.Contract.Action.Event

internal class DispatchEventAction(
    private val viewModel: ReferralScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(Event.Reset)
    }
}
