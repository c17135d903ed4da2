/*
 * Lists the clinic groups for the second opinion inside the flow's step scaffold, which shows
 * loading, the error and a back action. A tap hands the group to the view model, which moves the
 * flow on.
 */
package ixbedex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import diagnostics.DiagnosticLiteStepScaffold
import ixbedex.presenter.IxbeDexContract
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The clinic groups that give the second opinion: tapping one chooses it. */
@Composable
fun IxbeDexScreen(destination: Destination.BelsaTra.IxbeDexDestination) {
    // Keying by the destination's text gives each destination its own view model, created with
    // that destination as its parameter.
    val viewModel = koinViewModel<IxbeDexContract>(key = destination.toString()) { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    DiagnosticLiteStepScaffold(stringResource(R.string.ixbedex_title), state.isLoading, state.error, viewModel::onBackClicked) {
        // While the next step loads, the rows can't be tapped, so a second group can't start
        // another step.
        state.groups.forEach { group ->
            Text(
                group.name,
                Modifier.fillMaxWidth().clickable(enabled = !state.isLoading) { viewModel.onGroupClicked(group) }.padding(vertical = 12.dp),
            )
        }
    }
}
