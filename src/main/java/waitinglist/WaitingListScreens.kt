package waitinglist

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.doctor.search.WaitingListBaseViewModel.WaitingListState.CtaDialogState
import wt.CtaButton
import wt.SecondaryButton

private val buttonPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)

/**
 * The doctor has no free time the patient may book: the sheet offers the waiting list
 * ([onPrimary], its button as [state] has it) or leaving ([onSecondary]).
 */
@Composable
fun SelfRegistrationBordersDialog(state: CtaDialogState, onPrimary: () -> Unit, onSecondary: () -> Unit) {
    Text(stringResource(R.string.waiting_list_title), Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
    Text(stringResource(R.string.waiting_list_text), Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
    CtaButton(stringResource(R.string.waiting_list_join), buttonPadding, state.ctaButtonState, onPrimary)
    SecondaryButton(stringResource(R.string.cancel), buttonPadding, onSecondary)
}

/** The patient is on the waiting list; [onDone] closes the sheet. */
@Composable
fun SuccessScreen(onDone: () -> Unit) {
    Text(stringResource(R.string.waiting_list_success_title), Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
    Text(stringResource(R.string.waiting_list_success_text), Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
    CtaButton(stringResource(R.string.waiting_list_done), buttonPadding, ctabutton.CtaButtonState.Enabled, onDone)
}
