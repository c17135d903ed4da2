package app.ui.scaffold

import referraledit.ReferralScreenViewModel
import referraledit.ReferralScreenViewModel.Contract.Action.Event

/** What the referral editor's sheet reports (its close) dismisses the sheet: Reset to the view model. */
internal class SheetDismissHandler(
    private val viewModel: ReferralScreenViewModel,
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        viewModel.onEvent(Event.Reset)
    }
}
