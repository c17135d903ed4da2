package app.doctor.selecttime

import kotlin.Unit

import viewmodel.SelectTimeViewModel

class OnRetry(
    private val dispatcher: SelectTimeViewModel,
) : () -> Unit {
    /**
     * Each call sends one Retry event; repeated calls send repeated events.
     */
    override fun invoke() {
        dispatcher.onEvent(SelectTimeViewModel.Event.Action.Retry)
    }
}
