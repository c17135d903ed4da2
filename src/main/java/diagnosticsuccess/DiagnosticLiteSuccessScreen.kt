/*
 * Ends the diagnostic booking with a notice that the request was sent. Both its back action and
 * its button call done, which returns to the main screen rather than to the previous step.
 */
package diagnosticsuccess

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ctabutton.CtaButtonState
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.DiagnosticLiteSuccess
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import wt.CtaButton

/** The diagnostic's request is sent: the clinic calls back to settle it. */
@Composable
fun DiagnosticLiteSuccessScreen(destination: DiagnosticLiteSuccess) {
    // The step view model is keyed per destination like the other steps, but here it serves only
    // done.
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(destination.stepOutputsRegistry) }
    // Nothing loads here, so the scaffold always gets false and no error, and its back runs done.
    DiagnosticLiteStepScaffold(stringResource(R.string.diagnostic_success_title), false, null, viewModel::done) {
        Text(stringResource(R.string.diagnostic_success_message))
        CtaButton(
            text = stringResource(R.string.diagnostic_done),
            contentPadding = PaddingValues(vertical = 16.dp),
            ctaButtonState = CtaButtonState.Enabled,
            onClick = viewModel::done,
        )
    }
}
