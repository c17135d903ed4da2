/*
 * Draws the welcome letter from the view model's state and sends the user's taps back as events.
 * The view model is created through Koin with the destination as its parameter. The screen
 * collects the state as Compose state and shows ShowError effects as toasts. It lists the titles,
 * the descriptions and the clinic radio rows, then a confirm control whose look follows the button
 * status, then the chat button.
 */
package healthplan.welcomeletter

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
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
import ctabutton.CtaButtonState
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import theme.AppTheme

/**
 * The health plan's welcome letter: its texts, the clinic to make the plan at, the confirmation
 * and the clinic's chat.
 */
@Composable
fun WelcomeLetter(destination: Destination.CustomDestination.Emc.HealthPlanWelcomeLetter) {
    val viewModel = koinViewModel<WelcomeLetterViewModelImpl> { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Keyed on the view model, the collection restarts only if the view model changes; ShowError
    // becomes a long toast of its text, and other effects are ignored.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { effect ->
            if (effect is ShowError) Toast.makeText(context, effect.throwable, Toast.LENGTH_LONG).show()
        }
    }

    Column(Modifier.padding(16.dp)) {
        state.titles.forEach { Text(it, style = AppTheme.Typography.title) }
        state.descriptions.forEach { Text(it, Modifier.padding(vertical = 4.dp), style = AppTheme.Typography.body) }
        // Each radio button shows item.isSelected from the state, so a tap only dispatches IxbeDex
        // and the selection changes once the reducer updates the state.
        state.clinics.items.forEach { item ->
            Row {
                RadioButton(
                    selected = item.isSelected,
                    onClick = { viewModel.dispatch(BaseViewModel.Event.Navigation.IxbeDex(item)) },
                )
                Text(item.title, Modifier.padding(top = 12.dp))
            }
        }
        // Only Enabled gives a working button; Loading and StatusNone show text in its place.
        when (state.confirmButton.status) {
            CtaButtonState.Enabled -> Button(onClick = { viewModel.dispatch(BaseViewModel.Event.Navigation.Confirm) }) {
                Text(stringResource(R.string.welcome_letter_confirm))
            }
            CtaButtonState.Disabled -> Button(onClick = {}, enabled = false) {
                Text(stringResource(R.string.welcome_letter_confirm))
            }
            CtaButtonState.Loading -> Text(stringResource(R.string.health_plan_loading))
            CtaButtonState.StatusNone -> Text(stringResource(R.string.welcome_letter_confirmed))
        }
        // The chat cannot be opened while the state is loading.
        TextButton(onClick = { viewModel.dispatch(BaseViewModel.Event.Navigation.OpenChat) }, enabled = !state.isLoading) {
            Text(stringResource(R.string.welcome_letter_chat))
        }
    }
}
