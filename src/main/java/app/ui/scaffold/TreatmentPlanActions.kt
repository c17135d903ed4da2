/*
 * Draws a single check icon button whose tap sends Event.Apply to the view model's onEvent rather
 * than to handle.
 */
package app.ui.scaffold

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import uikit.R
import vb0.ReferralScreenViewModel
import referraledit.ReferralScreenViewModel.Contract.Action.Event

/** The plan's add/edit bar's action: apply (the fragment's `action_apply` menu item). */
@Composable
internal fun TreatmentPlanActions(viewModel: ReferralScreenViewModel) {
    // Nothing is checked before sending; what Apply does is up to the view model.
    IconButton(onClick = { viewModel.onEvent(Event.Apply) }) {
        Icon(painterResource(R.drawable.ic_option_check), contentDescription = "Apply")
    }
}
