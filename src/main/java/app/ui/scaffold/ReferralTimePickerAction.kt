package app.ui.scaffold

import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState

/** The referral's time picker's action once it closes: the picker's state is dropped with it. */
internal class ReferralTimePickerAction(
    private val timeState: MutableState<TimePickerState?>,
) : () -> Unit {
    override fun invoke() {
        timeState.value = null
    }
}
