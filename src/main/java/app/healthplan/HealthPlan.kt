/*
 * Shows the health plan screen from the view model's state flow. Every row is a text button that
 * sends a HealthPlanClick back to the view model. A side effect turns the view model's phone call
 * requests into dialer intents. The current ScreenState decides what shows: a loading text, a
 * not-active text, a failure with a retry, or the loaded plan's doctor, notes, goals, referrals
 * and manager rows.
 */
package app.healthplan

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import healthplanstore.GoalsState
import healthplanstore.HealthPlanIntent.HealthPlanAction.HealthPlanClick
import healthplanstore.NotesAvailability
import healthplanstore.ReferralsState
import healthplanstore.ScreenState
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import theme.AppTheme

/**
 * The health plan: its doctor and the doctor's notes, the goals, the referrals and the personal
 * manager to call or write to; a retry when it fails to load.
 */
@Composable
fun HealthPlan(destination: Destination.CustomDestination.Emc.HealthStrategy) {
    val viewModel = koinViewModel<HealthPlanViewModel>()
    // Delegated state, so every new ScreenState the view model emits recomposes the screen.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Keyed on the view model, so the collection starts once and restarts only if another instance
    // is supplied. It is cancelled when the composable leaves the composition.
    LaunchedEffect(viewModel) {
        viewModel.phoneCalls.collect { call ->
            call.contactPhone?.let {
                // A request with no phone is skipped. ACTION_DIAL only opens the dialer with the
                // number filled in, so the user still places the call. NEW_TASK lets the start
                // work from a context that is not an activity.
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    // A local helper that shadows Compose's Row inside this function. It draws a button, not a
    // layout.
    @Composable
    fun Row(text: String, click: HealthPlanClick) =
        TextButton(onClick = { viewModel.send(click) }) { Text(text) }

    Column(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.health_plan), style = AppTheme.Typography.title)
        // Binding the state to `screen` once lets the smart casts below hold across the whole
        // branch.
        when (val screen = state) {
            is ScreenState.ScreenLoading -> Text(stringResource(R.string.health_plan_loading))
            ScreenState.ScreenIdle -> Text(stringResource(R.string.health_plan_not_active))
            ScreenState.ScreenFailed -> {
                Text(stringResource(R.string.health_load_failed))
                // Retry sends ResetClick to the view model, the same path as every other row.
                Row(stringResource(R.string.health_retry), HealthPlanClick.ResetClick)
            }
            is ScreenState.ScreenLoaded -> {
                Row("${screen.doctor.name}, ${screen.doctor.position}", HealthPlanClick.DoctorProfileClick(screen.doctor))
                // Unread notes are counted only when the notes are visible; any other availability
                // renders as 0.
                val unread = (screen.doctor.notesAvailability as? NotesAvailability.NotesVisible)?.unreadCount ?: 0
                Row(stringResource(R.string.health_plan_notes, unread), HealthPlanClick.NotesClick)
                (screen.goals as? GoalsState.GoalsAvailable)?.let {
                    // The goals row appears only when goals are available, with their due date as
                    // the string's argument.
                    Row(stringResource(R.string.health_plan_goals, it.dueDate), HealthPlanClick.GoalsClick)
                }
                if (screen.referrals is ReferralsState.ReferralsAvailable) {
                    Row(stringResource(R.string.health_plan_referrals), HealthPlanClick.ReferralsClick)
                }
                // The manager's name only labels the row. The click carries the plan's emcContact,
                // not a phone from the manager.
                Row(stringResource(R.string.health_plan_call_manager, screen.manager.name), HealthPlanClick.CallPhoneClick(screen.emcContact))
                Row(stringResource(R.string.health_plan_write_manager), HealthPlanClick.ManagerChatClick)
            }
        }
    }
}
