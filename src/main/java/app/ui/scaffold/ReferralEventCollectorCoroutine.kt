/*
 * Routes one-shot effects from the referral view model to screen actions within the given
 * coroutine scope. Each effect is checked against the loading flag when it arrives. It then
 * becomes one of these actions: a snackbar, a tracker call with one of two launchers, a date
 * picker, or time-picker state. Done only raises a flag. The Compose state holders passed in carry
 * the time picker's state, its action, its visibility and the done request.
 */
package app.ui.scaffold

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import routing.AnalyticsTracker
import gu.LoadingStateOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mt.ThemeProvider
import vb0.ReferralScreenViewModel
import referraledit.ReferralScreenViewModel.Contract.Effect
import zw.WelsaVioType

private fun CoroutineScope.collectReferralEvents(
    loadingState: LoadingStateOwner,
    viewModel: ReferralScreenViewModel,
    snackbarState: SnackbarHostState,
    tracker: AnalyticsTracker,
    context: Context,
    primaryLauncher: ActivityResultLauncher<Intent>,
    secondaryLauncher: ActivityResultLauncher<Intent>,
    themeProvider: ThemeProvider,
    timeState: MutableState<TimePickerState?>,
    timeAction: MutableState<(() -> Unit)?>,
    showTimePicker: MutableState<Boolean>,
    doneRequested: MutableState<Boolean>
) {
    // launchIn starts collection in this scope and returns at once; collection stops when the
    // scope is cancelled.
    viewModel.event.onEach {
        // Effects arriving while loading are dropped
        if (!loadingState.isLoading().value) {
            // A date-pick effect casts context to FragmentActivity, so any other context throws
            // ClassCastException there.
            when (it) {
                is Effect.Navigate -> snackbarState.showSnackbar(message = it.text)
                // Close and Back both open company selection for the medical card type and differ
                // only in which launcher receives the result.
                Effect.Close -> tracker.track(
                    AnalyticsTracker.Event.OpenCompanySelection(
                        context,
                        WelsaVioType.MEDICAL_CARD,
                        launcher = primaryLauncher
                    )
                )
                Effect.Back -> tracker.track(
                    AnalyticsTracker.Event.OpenCompanySelection(
                        context,
                        WelsaVioType.MEDICAL_CARD,
                        launcher = secondaryLauncher
                    )
                )
                is Effect.DatePick -> showDatePicker(
                    themeProvider.datePickerThemeResId,
                    it.date,
                    (context as FragmentActivity).supportFragmentManager,
                    ReferralDatePickerAction(
                        viewModel = viewModel
                    )
                )
                is Effect.TimePick -> {
                    // The picker starts at the effect's hour and minute in 24-hour mode, so a time
                    // of 14:30 shows as 14:30 rather than 2:30.
                    timeState.value = TimePickerState(it.time.hour, it.time.minute, true)
                    // State and action are set before the flag is raised, so anything reacting to
                    // the flag finds both already in place.
                    timeAction.value = ReferralTimePickerAction(timeState)
                    showTimePicker.value = true
                }
                Effect.Done -> doneRequested.value = true
                // The form's own effects are the screen's (its scaffold's onEffect).
                else -> Unit
            }
        }
    }.launchIn(this)
}
