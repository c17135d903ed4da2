package app.ui.scaffold

import java.time.Instant
import java.time.ZoneOffset
import referraledit.ReferralScreenViewModel
import referraledit.ReferralScreenViewModel.Contract.Action

/** The referral's date picker's pick (UTC-midnight epoch millis) handed to the editor as its planned date. */
internal class ReferralDatePickerAction(
    private val viewModel: ReferralScreenViewModel,
) : (Long) -> Unit {
    override fun invoke(millis: Long) {
        viewModel.handle(Action.DateSelected(Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC).toLocalDate()))
    }
}
