/*
 * Draws the treatment plan top bar from the state currently held in a Compose state holder.
 * Loading shows an untitled bar with a back icon. Content shows an add or edit title with a close
 * icon and plan actions. Empty shows the plain treatment plan title with a back icon. Each icon
 * sends its own event to the view model.
 */
package app.ui.scaffold

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import mt.R
import ut.BarStyle
import vb0.ReferralScreenViewModel
import referraledit.ReferralScreenViewModel.Contract.Action.Event
import vb0.TreatmentPlanMode
import vb0.TreatmentPlanState
import vt.FloatingAction
import vt.backNavigationIcon
import vt.closeNavigationIcon

@Composable
private fun TreatmentPlanScaffoldContent(
    viewModel: ReferralScreenViewModel,
    stateHolder: State<Any?>,
) {
    // The cast throws ClassCastException if the holder carries any type other than
    // TreatmentPlanState.
    val state = stateHolder.value as TreatmentPlanState
    when (state) {
        TreatmentPlanState.Loading -> {
            BarStyle.Default.FloatingAction(
                null,
                backNavigationIcon(onClick = { viewModel.onEvent(Event.Add) }),
            )
        }
        is TreatmentPlanState.Content -> {
            BarStyle.Default.FloatingAction(
                when (state.mode) {
                    TreatmentPlanMode.Add -> stringResource(R.string.treatment_plan_add)
                    TreatmentPlanMode.Edit -> stringResource(R.string.treatment_plan_edit)
                },
                closeNavigationIcon(onClick = { viewModel.onEvent(Event.Edit) }),
                actions = { TreatmentPlanActions(viewModel) },
            )
        }
        TreatmentPlanState.Empty -> {
            BarStyle.Default.FloatingAction(
                stringResource(R.string.treatment_plan),
                backNavigationIcon(onClick = { viewModel.onEvent(Event.View) }),
            )
        }
    }
}
